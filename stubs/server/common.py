"""Helpers the endpoint modules share."""
import base64
import secrets


def error(status, message):
    """The error answer: a JSON body, never empty, so the SDK's error stream can be read."""
    return status, {"error": message, "status": status}


def client_of(request, clients):
    """The client of the list whose "Basic base64(client_id:client_secret)" the request sends,
    or None."""
    header = request.headers.get("Authorization") or ""
    if not header.startswith("Basic "):
        return None
    try:
        client_id, _, secret = base64.b64decode(header[6:]).decode("utf-8").partition(":")
    except ValueError:
        return None
    return next((c for c in clients
                 if c["client_id"] == client_id and secrets.compare_digest(c["client_secret"], secret)), None)
