"""Endpoints of the Lorrenex API, the analytics host, the log webhook and Sentry's event intake.

Request and answer shapes follow the SDK's Api classes in com/lorrenex/sdk/{analytics, auth,
background, data, interactions, push, wayfinding}, maps/HybridIndoorMap.getWifarerId and
log/LogJobService, and what their callers read out of each answer. The SDK treats any status
other than 200 as an error (204 for a message delete), so error answers use 4xx with a JSON
body {"error", "status"}.
"""
import base64
import copy
import functools
import gzip
import hashlib
import heapq
import hmac
import json
import math
import re
import threading
import time
from datetime import datetime, timezone
from urllib.parse import unquote_plus

from common import error

DATA = {}    # the data set, by file name (auth, cms, venues, walkways, background, messages)
STATE = {}   # what requests change: registrations, devices, messages
GRAPHS = {}  # walkway graph per venue id: {"nodes": {id: node}, "edges": {id: {id: (metres, kind)}}}
RECORDS = {"registrations": [], "alive": [], "analytics": [], "logs": [], "reactions": [], "errors": []}
LOCK = threading.Lock()

# RangeBackgroundNotifier.isBeaconNear: a beacon triggers a reaction within these metres.
RANGES = {"INMEDIATE": 1, "NEAR": 3, "FAR": 6, "VERY FAR": 9}


def setup(data):
    DATA.update(data)
    STATE["registrations"] = {}
    STATE["devices"] = copy.deepcopy(data["background"]["devices"])
    STATE["messages"] = copy.deepcopy(data["messages"])
    for venue_id, walkway in data["walkways"].items():
        nodes = {node["id"]: node for node in walkway["nodes"]}
        edges = {node_id: {} for node_id in nodes}
        for edge in walkway["edges"]:
            a, b = nodes[edge["from"]], nodes[edge["to"]]
            length = edge.get("length") or haversine(a["lat"], a["lon"], b["lat"], b["lon"])
            kind = edge.get("kind", "walk")
            edges[a["id"]][b["id"]] = edges[b["id"]][a["id"]] = (length, kind)
        GRAPHS[venue_id] = {"nodes": nodes, "edges": edges}


# ---- helpers ------------------------------------------------------------------------------

def authorized(handler):
    """The SDK sends "Authorization: Bearer <lorrenex_fundation_bearer>"; anything else is 401."""
    @functools.wraps(handler)
    def checked(request, *args):
        if request.headers.get("Authorization") != "Bearer " + DATA["auth"]["bearer"]:
            return error(401, "missing or wrong bearer")
        return handler(request, *args)
    return checked


def json_body(request):
    body = request.json()
    return body if isinstance(body, dict) else {}


def now_iso():
    """UTC time in the form InboxMessage parses: yyyy-MM-dd'T'HH:mm:ss.SSS'Z'."""
    return datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%f")[:-3] + "Z"


def b64url(raw):
    return base64.urlsafe_b64encode(raw).rstrip(b"=").decode("ascii")


def b64url_decode(text):
    return base64.urlsafe_b64decode(text + "=" * (-len(text) % 4))


def hmac_b64url(key, text):
    return b64url(hmac.new(key.encode("utf-8"), text.encode("utf-8"), hashlib.sha256).digest())


def same(a, b):
    return hmac.compare_digest(a.encode("utf-8"), b.encode("utf-8"))


def haversine(lat1, lon1, lat2, lon2):
    """Distance in metres on a sphere of the Earth's mean radius."""
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lon2 - lon1)
    h = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * 6371008.8 * math.asin(math.sqrt(h))


def matches(item, params):
    """Every query parameter equals the item's field, or is one of its values for a list."""
    for key, value in params.items():
        field = item.get(key)
        values = field if isinstance(field, list) else [field]
        if value not in [str(v) for v in values if v is not None]:
            return False
    return True


# ---- auth/Api: device registration and login --------------------------------------------------

def make_jwt(claims):
    """An HS256 JWT signed with the data set's secret."""
    now = int(time.time())
    payload = dict(claims, iat=now, exp=now + DATA["auth"]["token_ttl_seconds"])
    header = b64url(json.dumps({"alg": "HS256", "typ": "JWT"}, separators=(",", ":")).encode())
    body = b64url(json.dumps(payload, separators=(",", ":")).encode())
    return f"{header}.{body}.{hmac_b64url(DATA['auth']['jwt_secret'], header + '.' + body)}"


def jwt_claims(token):
    """The payload of an unexpired token this server signed, otherwise None."""
    parts = (token or "").split(".")
    if len(parts) != 3 or not same(parts[2], hmac_b64url(DATA["auth"]["jwt_secret"], parts[0] + "." + parts[1])):
        return None
    claims = json.loads(b64url_decode(parts[1]))
    return claims if claims.get("exp", 0) > time.time() else None


@authorized
def npn_init(request):
    """UserManager.register: stores the registration and answers {"authToken": <JWT>}.
    UserManager.updateData takes the user UUID from the payload's "sub" up to the ':'."""
    body = json_body(request)
    if not body.get("clientId") or not body.get("deviceId"):
        return error(400, "clientId and deviceId are required")
    client_id, device_id = str(body["clientId"]), str(body["deviceId"])
    registration = {"clientId": client_id, "deviceId": device_id,
                    "deviceToken": body.get("deviceToken"), "appBundle": body.get("appBundle"),
                    "contextId": body.get("contextId"),
                    "deviceModel": unquote_plus(str(body.get("deviceModel") or "")),
                    "registeredAt": now_iso()}
    with LOCK:
        STATE["registrations"][device_id] = registration
        RECORDS["registrations"].append(registration)
    token = make_jwt({"sub": f"{client_id}:{device_id}", "clientId": client_id,
                      "deviceId": device_id, "appBundle": registration["appBundle"]})
    return 200, {"authToken": token, "clientId": client_id}


@authorized
def npn_alive(request):
    """PushManager.imAlive: {appBundle, deviceId}; the answer is not read by the SDK."""
    body = json_body(request)
    device_id = body.get("deviceId")
    if not device_id:
        return error(400, "deviceId is required")
    with LOCK:
        registered = device_id in STATE["registrations"]
        RECORDS["alive"].append({"appBundle": body.get("appBundle"), "deviceId": device_id,
                                 "registered": registered, "at": now_iso()})
        pings = sum(1 for ping in RECORDS["alive"] if ping["deviceId"] == device_id)
    return 200, {"deviceId": device_id, "registered": registered, "pings": pings}


@authorized
def auth_login(request):
    """UserManager.loginUser: {email, password}; UserManager reads "authToken"."""
    body = json_body(request)
    user = next((u for u in DATA["auth"]["users"] if u["email"] == body.get("email")), None)
    if user is None or str(body.get("password")) != user["password"]:
        return error(401, "unknown user or wrong password")
    token = make_jwt({"sub": f"{user['uuid']}:{user['email']}", "email": user["email"], "name": user["name"]})
    return 200, {"authToken": token, "user": {"uuid": user["uuid"], "email": user["email"], "name": user["name"]}}


# ---- data/Api: CMS ----------------------------------------------------------------------------

@authorized
def cms_filter(request, content_type):
    """Content items of the type whose fields match every query parameter (e.g. app=GARREREX)."""
    return 200, [c for c in DATA["cms"]["content"] if c["type"] == content_type and matches(c, request.query)]


@authorized
def cms_content(request, content_id):
    """One item by id, or, when the id names a content type, its items matching the query
    (an array, as ApiContentManager.getContentByCustomerId expects)."""
    items = DATA["cms"]["content"]
    item = next((c for c in items if c["id"] == content_id), None)
    if item is not None:
        return (200, item) if matches(item, request.query) else error(404, f"content {content_id} not in that context")
    of_type = [c for c in items if c["type"] == content_id]
    if not of_type:
        return error(404, f"no content {content_id}")
    return 200, [c for c in of_type if matches(c, request.query)]


@authorized
def cms_contexts(request):
    return 200, [c for c in DATA["cms"]["contexts"] if matches(c, request.query)]


# ---- data/Api, interactions/Api, HybridIndoorMap.getWifarerId: maps ----------------------------

def find_venue(venue_id):
    return next((v for v in DATA["venues"]["venues"] if v["id"] == venue_id), None)


def venue_levels(venue_id):
    return sorted((l for l in DATA["venues"]["levels"] if l["venue_id"] == venue_id), key=lambda l: l["ordinal"])


@authorized
def venue(request, venue_id):
    """HybridIndoorMap.getWifarerId reads wifarer_id and centre.lat/lng; GPSPositionManager reads
    the venue polygon from the text of "geometry" after "((", as "lat lng" pairs."""
    found = find_venue(venue_id)
    return (200, found) if found else error(404, f"unknown venue {venue_id}")


@authorized
def levels(request, venue_id):
    """SensorsManager reads each level's id and ordinal; preloadVenue reads ordinal."""
    if not find_venue(venue_id):
        return error(404, f"unknown venue {venue_id}")
    return 200, venue_levels(venue_id)


@authorized
def units(request, venue_id, ordinal):
    if not find_venue(venue_id):
        return error(404, f"unknown venue {venue_id}")
    if not any(l["ordinal"] == int(ordinal) for l in venue_levels(venue_id)):
        return error(404, f"venue {venue_id} has no level {ordinal}")
    return 200, [u for u in DATA["venues"]["units"] if u["venue_id"] == venue_id and u["level_ordinal"] == int(ordinal)]


@authorized
def sensors(request, level_id):
    """The array interactions/LorrenexSensor reads; SensorsManager adds the level itself."""
    if not any(l["id"] == int(level_id) for l in DATA["venues"]["levels"]):
        return error(404, f"unknown level {level_id}")
    return 200, [{key: s[key] for key in ("id", "name", "latitude", "longitude", "config")}
                 for s in DATA["venues"]["sensors"] if s["level_id"] == int(level_id)]


def find_unit(ref=None, customer_id=None):
    """A unit by its id, by the id of a content item placed in it, or by a content item's
    lorrenex_external_id (customer_id)."""
    units_by_id = {str(u["id"]): u for u in DATA["venues"]["units"]}
    if ref is not None and str(ref) in units_by_id:
        return units_by_id[str(ref)]
    for item in DATA["cms"]["content"]:
        if (ref is not None and item["id"] == str(ref)) or \
                (customer_id is not None and item.get("lorrenex_external_id") == customer_id):
            return units_by_id.get(str(item.get("unit_id")))
    return None


@authorized
def poi_distance(request):
    """Interactions.distanceToPoi*: form poi_id|customer_id, lat, long, ordinal; reads "distance"."""
    form = request.form()
    try:
        lat, lon = float(form["lat"]), float(form["long"])
    except (KeyError, ValueError):
        return error(400, "lat and long are required numbers")
    unit = find_unit(form.get("poi_id"), form.get("customer_id"))
    if unit is None:
        return error(404, "unknown poi")
    distance = haversine(lat, lon, unit["centre"]["lat"], unit["centre"]["lng"])
    return 200, {"distance": round(distance, 2), "poi_id": unit["id"], "ordinal": unit["level_ordinal"],
                 "same_level": form.get("ordinal") == str(unit["level_ordinal"])}


# ---- wayfinding/Api ----------------------------------------------------------------------------

def shortest_path(graph, start, goal):
    """Dijkstra over the walkway graph: the node ids from start to goal, or None."""
    best, previous, queue = {start: 0.0}, {}, [(0.0, start)]
    while queue:
        cost, node = heapq.heappop(queue)
        if node == goal:
            path = [goal]
            while path[-1] != start:
                path.append(previous[path[-1]])
            return path[::-1]
        if cost > best[node]:
            continue
        for neighbour, (length, _) in graph["edges"][node].items():
            if cost + length < best.get(neighbour, math.inf):
                best[neighbour], previous[neighbour] = cost + length, node
                heapq.heappush(queue, (cost + length, neighbour))
    return None


def snap(graph, point):
    """The node nearest to a {lat, lon, level_ordinal} point on its level, or None."""
    try:
        lat, lon, ordinal = float(point["lat"]), float(point["lon"]), int(point["level_ordinal"])
    except (KeyError, TypeError, ValueError):
        return None
    on_level = [n for n in graph["nodes"].values() if n["ordinal"] == ordinal]
    if not on_level:
        return None
    return min(on_level, key=lambda n: haversine(lat, lon, n["lat"], n["lon"]))["id"]


def leg(graph, path, start, end):
    """One route in the form WayfindingManager.processPath parses: a key per level ordinal
    holding path.features[].geometry.coordinates ([lon, lat] pairs), and "properties" with
    steps (one per level stretch, read as step_level), start, end and the total distance."""
    nodes, edges = graph["nodes"], graph["edges"]
    stretches = []
    for node_id in path:
        ordinal = nodes[node_id]["ordinal"]
        if stretches and stretches[-1][0] == ordinal:
            stretches[-1][1].append(node_id)
        else:
            stretches.append((ordinal, [node_id]))
    answer, steps = {}, []
    for i, (ordinal, ids) in enumerate(stretches):
        feature = {"type": "Feature", "properties": {"level_ordinal": ordinal},
                   "geometry": {"type": "LineString", "coordinates": [[nodes[n]["lon"], nodes[n]["lat"]] for n in ids]}}
        level = answer.setdefault(str(ordinal), {"path": {"type": "FeatureCollection", "features": []}})
        level["path"]["features"].append(feature)
        step = {"step_level": ordinal, "from": ids[0], "to": ids[-1],
                "distance": round(sum(edges[a][b][0] for a, b in zip(ids, ids[1:])), 2)}
        if i + 1 < len(stretches):
            step["via"] = edges[ids[-1]][stretches[i + 1][1][0]][1]
        steps.append(step)
    total = sum(edges[a][b][0] for a, b in zip(path, path[1:]))
    answer["properties"] = {"start": start, "end": end, "steps": steps, "distance": round(total, 2)}
    return answer


def describe(graph, node_id, **extra):
    node = graph["nodes"][node_id]
    return dict(extra, lat=node["lat"], lon=node["lon"], level_ordinal=node["ordinal"], node=node_id)


@authorized
def multipath(request):
    """With "end": one route from start to end (getPathFromTo). With "targets": an array of
    routes through the targets in order, starting at "start" when given (getPathBetween);
    HybridIndoorMap reads properties.start/end {content_id, client_model, level_ordinal}."""
    body = json_body(request)
    graph = GRAPHS.get(body.get("context_id"))
    if graph is None:
        return error(404, f"unknown venue {body.get('context_id')}")
    stops = []  # (node id, description)
    if body.get("start") is not None:
        node_id = snap(graph, body["start"])
        if node_id is None:
            return error(400, "start needs lat, lon and a level_ordinal with walkways")
        stops.append((node_id, describe(graph, node_id)))
    if body.get("targets") is not None:
        for target in body["targets"]:
            content_id = target.get("content_id") if isinstance(target, dict) else None
            unit = find_unit(content_id)
            if unit is None or unit["venue_id"] != body["context_id"]:
                return error(404, f"unknown target {content_id}")
            stops.append((unit["node"], describe(graph, unit["node"], content_id=content_id,
                                                 client_model=target.get("client_model"))))
        if not stops:
            return error(400, "targets is empty")
    elif body.get("end") is not None and stops:
        node_id = snap(graph, body["end"])
        if node_id is None:
            return error(400, "end needs lat, lon and a level_ordinal with walkways")
        stops.append((node_id, describe(graph, node_id)))
    else:
        return error(400, "send start and end, or targets")
    pairs = list(zip(stops, stops[1:])) or [(stops[0], stops[0])]
    routes = []
    for (a, a_info), (b, b_info) in pairs:
        path = shortest_path(graph, a, b)
        if path is None:
            return error(404, f"no route from {a} to {b}")
        routes.append(leg(graph, path, a_info, b_info))
    return 200, (routes if body.get("targets") is not None else routes[0])


# ---- background/Api: devices and reactions ------------------------------------------------------

def crm_token_ok(request):
    """Device writes carry X-Lorrenex-Crm-Token: a token this server issued (init or login)."""
    try:
        return jwt_claims(request.headers.get("X-Lorrenex-Crm-Token")) is not None
    except ValueError:
        return False


@authorized
def devices_list(request, app_key):
    """The array LorrenexDevices.parse reads: id, name, main_context, level_ordinal, type, data
    and location {lat, lng}."""
    with LOCK:
        devices = copy.deepcopy(STATE["devices"].get(app_key))
    return (200, devices) if devices is not None else error(404, f"unknown app key {app_key}")


@authorized
def device_add(request, app_key):
    """The body is LorrenexDevice.toJSON(); the stored device is answered (the SDK reads the 200)."""
    if not crm_token_ok(request):
        return error(401, "missing or invalid X-Lorrenex-Crm-Token")
    body = json_body(request)
    with LOCK:
        devices = STATE["devices"].get(app_key)
        if devices is None:
            return error(404, f"unknown app key {app_key}")
        ids = {d["id"] for d in devices}
        if body.get("id") in ids:
            return error(409, f"device {body['id']} exists")
        device = dict(body)
        if not device.get("id"):
            number = len(devices) + 1
            while f"d-{number}" in ids:
                number += 1
            device["id"] = f"d-{number}"
        devices.append(device)
    return 200, device


@authorized
def device_modify(request, app_key, device_id):
    if not crm_token_ok(request):
        return error(401, "missing or invalid X-Lorrenex-Crm-Token")
    with LOCK:
        device = next((d for d in STATE["devices"].get(app_key) or [] if d["id"] == device_id), None)
        if device is None:
            return error(404, f"unknown device {device_id} of {app_key}")
        device.update(json_body(request), id=device_id)
        return 200, dict(device)


@authorized
def reactions(request):
    """The array LorrenexReactions.parse reads: id, devices_config[{device_id, config{range}}]."""
    return 200, DATA["background"]["reactions"]


def beacon_matches(device, beacon):
    """A harvested LeanBeaconDevice JSON {id, major, minor, distance} is this beacon device."""
    data = (device or {}).get("data") or {}
    def uuid(value):
        return str(value or "").replace("-", "").lower()
    return bool(data.get("proximity")) and uuid(data["proximity"]) == uuid(beacon.get("id")) and \
        str(data.get("major")) == str(beacon.get("major")) and str(data.get("minor")) == str(beacon.get("minor"))


@authorized
def reaction_trigger(request):
    """RangeBackgroundNotifier sends {reaction_id, device_id}; AlertManager sends {source (the
    reaction id), validate, devices[], altitude, accuracy, location, locationEllapsedTime} and
    reads "execute_alert": true when the sent device, or a harvested beacon within the range of
    the reaction's config for it, belongs to the reaction."""
    body = json_body(request)
    reaction_id = body.get("reaction_id") or body.get("source")
    reaction = next((r for r in DATA["background"]["reactions"] if r["id"] == reaction_id), None)
    if reaction is None:
        return error(404, f"unknown reaction {reaction_id}")
    with LOCK:
        all_devices = [d for devices in STATE["devices"].values() for d in devices]
        matched = []
        for config in reaction["devices_config"]:
            reach = RANGES.get(config["config"].get("range", "") if "config" in config else "NEAR", -1)
            device = next((d for d in all_devices if d["id"] == config["device_id"]), None)
            near = any(isinstance(b, dict) and beacon_matches(device, b) and 0 <= float(b.get("distance", -1)) < reach
                       for b in body.get("devices") or [])
            if body.get("device_id") == config["device_id"] or near:
                matched.append(config["device_id"])
        answer = {"reaction_id": reaction_id, "execute_alert": bool(matched), "matched_devices": matched}
        RECORDS["reactions"].append(dict(answer, device_id=body.get("device_id"),
                                         validate=body.get("validate"), request=body, at=now_iso()))
    return 200, answer


# ---- push/Api: inbox messages -------------------------------------------------------------------

def find_message(user_id, message_id):
    return next((m for m in STATE["messages"].get(user_id, []) if m["id"] == int(message_id)), None)


@authorized
def messages_list(request, user_id):
    """InboxMessage.fromJson reads id, title, body, sendTime, readTime."""
    with LOCK:
        return 200, copy.deepcopy(STATE["messages"].get(user_id, []))


@authorized
def message_update(request, user_id, message_id):
    """Marks the message read; InboxManager.updateMessage wants 200."""
    with LOCK:
        message = find_message(user_id, message_id)
        if message is None:
            return error(404, f"user {user_id} has no message {message_id}")
        message["readTime"] = message["readTime"] or now_iso()
        return 200, dict(message)


@authorized
def message_delete(request, user_id, message_id):
    """InboxManager.deleteMessage wants 204."""
    with LOCK:
        message = find_message(user_id, message_id)
        if message is None:
            return error(404, f"user {user_id} has no message {message_id}")
        STATE["messages"][user_id].remove(message)
    return 204, None


# ---- analytics/Api and log/LogJobService ---------------------------------------------------------

@authorized
def metrics_track(request):
    """AnalyticsManager.sendObjectToServer posts {"data": "<b64>.<sig>"}: <b64> is the event JSON
    in unpadded base64url, <sig> the unpadded base64url HMAC-SHA256 of the <b64> text's bytes
    with the key "123" (auth.json analytics_key). A wrong signature records nothing."""
    data = json_body(request).get("data")
    if not isinstance(data, str) or data.count(".") != 1:
        return error(400, 'body must be {"data": "<base64url>.<signature>"}')
    payload, signature = data.split(".")
    if not same(signature, hmac_b64url(DATA["auth"]["analytics_key"], payload)):
        return error(403, "invalid signature")
    try:
        event = json.loads(b64url_decode(payload))
    except ValueError:
        event = None
    if not isinstance(event, dict):
        return error(400, "payload is not a base64url JSON object")
    with LOCK:
        RECORDS["analytics"].append({"event": event, "signature_verified": True, "at": now_iso()})
    return 200, {"recorded": True, "eventType": event.get("eventType")}


LOG_LINE = re.compile(r"(?P<timestamp>\S*) \|(?P<type>[^|]*)\| (?P<user>.*?) -> (?P<message>.*)", re.S)


def log_webhook(request, token):
    """LogJobService posts one "<timestamp> |<type>| <user> -> <message>" line per request, with
    header x-api-key; it only needs an answer without a transport error."""
    line = request.text()
    if not line:
        return error(400, "empty log line")
    entry = {"token": token, "api_key": request.headers.get("x-api-key"), "line": line, "at": now_iso()}
    parsed = LOG_LINE.fullmatch(line)
    if parsed:
        entry.update(parsed.groupdict())
    with LOCK:
        RECORDS["logs"].append(entry)
    return 204, None


def sentry_envelope(request, project):
    """Sentry's SDK (Utils.initLorrenexSDK, DSN lorrenex_sentry_dsn) posts envelopes: a header
    line, then per item a header line ({"type", "length"?}) and its payload. Events are recorded
    with their exception types and values, or their message."""
    body = request.body
    if request.headers.get("Content-Encoding") == "gzip":
        body = gzip.decompress(body)
    header, _, rest = body.partition(b"\n")
    events = []
    while rest.strip():
        item_line, _, rest = rest.partition(b"\n")
        item = json.loads(item_line)
        if "length" in item:
            payload, rest = rest[:item["length"]], rest[item["length"] + 1:]
        else:
            payload, _, rest = rest.partition(b"\n")
        if item.get("type") == "event":
            event = json.loads(payload)
            values = (event.get("exception") or {}).get("values") or []
            message = event.get("message") or {}
            events.append({"project": project, "event_id": event.get("event_id"),
                           "exceptions": [f"{v.get('type')}: {v.get('value')}" for v in values],
                           "message": message.get("formatted") or message.get("message"), "at": now_iso()})
    with LOCK:
        RECORDS["errors"].extend(events)
    return 200, {"id": json.loads(header).get("event_id")}


ROUTES = [
    ("POST", r"/v5/crm/npn/init", npn_init),
    ("POST", r"/v5/crm/npn/alive", npn_alive),
    ("POST", r"/v5/crm/auth/login", auth_login),
    ("GET", r"/v5/cms/api/filters/([^/]+)", cms_filter),
    ("GET", r"/v5/cms/api/content/([^/]+)", cms_content),
    ("GET", r"/v5/cms/api/contexts", cms_contexts),
    ("GET", r"/v5/maps/venues/([^/]+)", venue),
    ("GET", r"/v5/maps/venues/([^/]+)/levels", levels),
    ("GET", r"/v5/maps/venues/([^/]+)/units/(-?\d+)", units),
    ("GET", r"/v5/maps/sensor/(\d+)", sensors),
    ("POST", r"/v5/maps/wayfinding/multipath", multipath),
    ("POST", r"/v1/maps/tools/poi/distance", poi_distance),
    ("GET", r"/v5/cms/api/devices/([^/]+)", devices_list),
    ("POST", r"/v5/cms/api/devices/([^/]+)", device_add),
    ("PUT", r"/v5/cms/api/devices/([^/]+)/([^/]+)", device_modify),
    ("GET", r"/v5/cms/api/reactions", reactions),
    ("POST", r"/v5/cms/api/reactions/trigger", reaction_trigger),
    ("GET", r"/v5/crm/messages/user/([^/]+)", messages_list),
    ("PUT", r"/v5/crm/messages/user/([^/]+)/(-?\d+)", message_update),
    ("DELETE", r"/v5/crm/messages/user/([^/]+)/(-?\d+)", message_delete),
    ("POST", r"/metrics/track", metrics_track),
    ("POST", r"/v1/noformat/([^/]+)", log_webhook),
    ("POST", r"/api/(\d+)/envelope/", sentry_envelope),
]
