"""Endpoints of the in-app provisioning backend of com/talvoria/inappprovisioning (URLS.PRE_URL and
PRO_URL): the client-credentials token, user verification by card, the card's encrypted payload
and the JWT that hands the card to the wallet.

Request and answer shapes follow services/endpoints/InAppProvisioningEndPoints and the dto
classes. Answers come from data/inapp.json: the app's client credentials, users (a verified one
and one who gets an OTP by SMS) and their cards. Error answers are 4xx with a JSON body
{"error", "status"}, which the app's UseCaseUtils turns into an ERROR Resource.

The encrypted payload is this server's own format: base64url of nonce (16 bytes), the card's JSON
XORed with an HMAC-SHA256 key stream of payload_key, and a 16-byte HMAC-SHA256 tag. The
authorizationCode is an HS256 JWT signed with jwt_secret.
"""
import functools
import hashlib
import hmac
import json
import secrets
import threading
import time

from lorrenex import b64url, hmac_b64url

from common import error, client_of

DATA = {}     # data/inapp.json
TOKENS = {}   # access token -> {"client", "expires"}
OTPS = {}     # card mp -> {"otp", "expires"}, one SMS code pending per card
RECORDS = {"inapp_sms": []}
LOCK = threading.Lock()


def setup(data):
    DATA.update(data["inapp"])


def card_of(mp):
    return next((c for c in DATA["cards"] if c["mp"] == mp), None)


def user_of(card):
    return next(u for u in DATA["users"] if u["uuid"] == card["uuid"])


# ---- the client-credentials token and the bearer of every xpay call -----------------------------

def oauth_token(request):
    """InAppProvisioningEndPoints.loginTokenObservable: grant_type in the query, the client's
    "Basic base64(id:secret)"; answers AuthResponse's access_token."""
    client = client_of(request, DATA["clients"])
    if client is None:
        return error(401, "invalid_client")
    if request.query.get("grant_type") != "client_credentials":
        return error(400, "unsupported_grant_type")
    access_token = secrets.token_hex(16)
    with LOCK:
        TOKENS[access_token] = {"client": client["client_id"],
                                "expires": time.time() + DATA["token_ttl_seconds"]}
    return 200, {"access_token": access_token, "token_type": "bearer",
                 "expires_in": DATA["token_ttl_seconds"]}


def bearer(handler):
    """Every xpay call needs "Bearer <access_token>" of an unexpired token: otherwise 401."""
    @functools.wraps(handler)
    def checked(request, *args):
        header = request.headers.get("Authorization") or ""
        with LOCK:
            grant = TOKENS.get(header[7:]) if header.startswith("Bearer ") else None
        if grant is None or grant["expires"] < time.time():
            return error(401, "missing, unknown or expired access token")
        return handler(request, *args)
    return checked


# ---- xpay ---------------------------------------------------------------------------------------

@bearer
def verify_user(request, mp):
    """VerifyUserResponse(uuid, mp, userVerified) of the card's holder. A holder not yet verified
    gets a one-time code by SMS, which generateJWT then asks for."""
    card = card_of(mp)
    if card is None:
        return error(404, "unknown card")
    user = user_of(card)
    if not user["verified"]:
        otp = f"{secrets.randbelow(10 ** 6):06d}"
        with LOCK:
            OTPS[mp] = {"otp": otp, "expires": time.time() + DATA["otp_ttl_seconds"]}
            RECORDS["inapp_sms"].append({"phone": user["phone"], "mp": mp, "otp": otp})
    return 200, {"uuid": user["uuid"], "mp": mp, "userVerified": user["verified"]}


def encrypt(card):
    """The card's data in this server's payload format (see the module's docstring)."""
    key = DATA["payload_key"].encode("utf-8")
    plain = json.dumps({k: card[k] for k in ("pan", "expiry", "cardholderName", "scheme")}).encode("utf-8")
    nonce = secrets.token_bytes(16)
    stream = b"".join(hmac.new(key, nonce + i.to_bytes(4, "big"), hashlib.sha256).digest()
                      for i in range(len(plain) // 32 + 1))
    cipher = bytes(a ^ b for a, b in zip(plain, stream))
    tag = hmac.new(key, nonce + cipher, hashlib.sha256).digest()[:16]
    return b64url(nonce + cipher + tag)


@bearer
def encrypted_payload(request, mp):
    """GetEncryptedPayloadResponse: the card's data, encrypted; the POST has no body."""
    card = card_of(mp)
    if card is None:
        return error(404, "unknown card")
    return 200, {"encryptedPayload": encrypt(card)}


def authorization_code(card, token_requestor):
    """An HS256 JWT for the card and the wallet that asks for it."""
    now = int(time.time())
    claims = {"sub": card["uuid"], "mp": card["mp"], "aud": token_requestor, "iat": now,
              "exp": now + DATA["otp_ttl_seconds"]}
    header = b64url(json.dumps({"alg": "HS256", "typ": "JWT"}, separators=(",", ":")).encode())
    body = b64url(json.dumps(claims, separators=(",", ":")).encode())
    return f"{header}.{body}.{hmac_b64url(DATA['jwt_secret'], header + '.' + body)}"


@bearer
def generate_jwt(request):
    """GenerateJWTRequestBody(otpValue, uuid, issuerRefCardId, tokenRequestorId): the card must be
    the user's, and a user not yet verified must send the SMS code, which is used up.
    Answers GenerateJWTResponse."""
    body = request.json() if isinstance(request.json(), dict) else {}
    card = card_of(body.get("issuerRefCardId"))
    if card is None:
        return error(404, "unknown card")
    if card["uuid"] != body.get("uuid"):
        return error(403, "card is not the user's")
    if not user_of(card)["verified"]:
        with LOCK:
            pending = OTPS.get(card["mp"])
            if (pending is None or pending["expires"] < time.time()
                    or not secrets.compare_digest(pending["otp"], str(body.get("otpValue")))):
                return error(403, "wrong or expired one-time code")
            del OTPS[card["mp"]]
    return 200, {"primaryAccountSuffix": card["pan"][-4:], "cardholderName": card["cardholderName"],
                 "schema": card["scheme"],
                 "authorizationCode": authorization_code(card, body.get("tokenRequestorId")),
                 "encryptedPayload": encrypt(card)}


ROUTES = [
    ("POST", r"/auth/oauth/token", oauth_token),
    ("GET", r"/xpay/api/v1/verifyUser/([^/]+)", verify_user),
    ("POST", r"/xpay/api/v1/encryptedPayload/([^/]+)", encrypted_payload),
    ("POST", r"/xpay/api/v1/generateJWT", generate_jwt),
]
