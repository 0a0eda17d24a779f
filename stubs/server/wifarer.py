"""Endpoints of the Wifarer positioning SDK's servers: its API (config wifarer_api_url), the venue
hosts that each venue's base_url names (this same server), its location server
(wifarer_location_server) and its analytics upload host (wifarer_analytics_host).

Request and answer shapes follow com/lorrenex/sdk/position/wifarer/sdk/internal/api (RestModule,
MainRestService, VenueRestService, LsRestService, the Fetch*Response classes, ServerRequestFactory)
and the content entities' Gson names. Answers come from data/wifarer.json: one venue whose
buildings, maps, cells and survey fingerprints the locator data files are built from, in the
binary layout of locate/LocatorData.write.
"""
import copy
import functools
import gzip
import hashlib
import math
import re
import secrets
import struct
import threading
import time
from urllib.parse import parse_qs

from lorrenex import haversine

from common import error, client_of

DATA = {}      # data/wifarer.json
TOKENS = {}    # access token -> {"client", "scopes", "expires"}
STATE = {"next_wifarer_id": 1001}
RECORDS = {"wifarer_analytics": []}
LOCK = threading.Lock()
EARTH_RADIUS = 6371008.8

# FetchLocationResponse.ACTION_*
ACTION_FULL, ACTION_OUTDOOR, ACTION_NOT_SUPPORTED = 0, 1, 3


def setup(data):
    DATA.update(data["wifarer"])


def query_int(request, name, default=0):
    try:
        return int(request.query.get(name, default))
    except ValueError:
        return default


# ---- the token and the bearer every sdk_api call carries --------------------------------------

def token(request):
    """TokenRestService.fetchToken: form grant_type=client_credentials and scope, each scope one
    the client may have; answers FetchTokenResponse's access_token."""
    client = client_of(request, DATA["clients"])
    if client is None:
        return error(401, "invalid_client")
    form = request.form()
    if form.get("grant_type") != "client_credentials":
        return error(400, "unsupported_grant_type")
    scopes = set(form.get("scope", "").split())
    if not scopes or not scopes <= set(client["scopes"].split()):
        return error(400, "invalid_scope")
    access_token = secrets.token_hex(16)
    with LOCK:
        TOKENS[access_token] = {"client": client["client_id"], "scopes": scopes,
                                "expires": time.time() + DATA["token_ttl_seconds"]}
    return 200, {"access_token": access_token, "token_type": "bearer",
                 "expires_in": DATA["token_ttl_seconds"], "scope": " ".join(sorted(scopes))}


def requires(scope):
    """No bearer is 401; an unknown, expired or too narrow token is 403, on which RestModule fetches
    a new token and sends the request once more."""
    def wrap(handler):
        @functools.wraps(handler)
        def checked(request, *args):
            header = request.headers.get("Authorization") or ""
            if not header.startswith("Bearer "):
                return error(401, "missing bearer token")
            with LOCK:
                grant = TOKENS.get(header[7:])
            if grant is None or grant["expires"] < time.time() or scope not in grant["scopes"]:
                return error(403, f"token not valid for {scope}")
            return handler(request, *args)
        return checked
    return wrap


# ---- the data set ------------------------------------------------------------------------------

def venue_of(venue_id):
    return next((v for v in DATA["venues"] if v["venue_id"] == venue_id), None)


def maps_of(venue_id):
    return [m for m in DATA["maps"] if m["venue_id"] == venue_id]


def cells_of(venue_id):
    map_ids = {m["map_id"] for m in maps_of(venue_id)}
    return [c for c in DATA["cells"] if c["map_id"] in map_ids]


def map_of(map_id):
    return next((m for m in DATA["maps"] if m["map_id"] == map_id), None)


def base_url(request):
    """Each venue's API lives on this server, so its base_url is the host the request came to."""
    return "http://" + (request.headers.get("Host") or "localhost")


def cell_lat_lng(cell):
    """The cell's pixel point through its map's first two anchors (scale, rotation and offset, as
    locate/LatLngConverter), on a sphere around anchor 0."""
    a0, a1 = map_of(cell["map_id"])["anchor_points"][:2]
    (x0, y0), (x1, y1) = a0["map_xy"]["coordinates"], a1["map_xy"]["coordinates"]
    (lng0, lat0), (lng1, lat1) = a0["gps"]["coordinates"], a1["gps"]["coordinates"]
    metres_per_lng = math.radians(1) * EARTH_RADIUS * math.cos(math.radians(lat0))
    metres_per_lat = math.radians(1) * EARTH_RADIUS
    # ground east and south, the way pixel x and y grow
    ground = complex((lng1 - lng0) * metres_per_lng, -(lat1 - lat0) * metres_per_lat)
    pixels = complex(x1 - x0, y1 - y0)
    point = complex(cell["cell_x"] - x0, cell["cell_y"] - y0) * ground / pixels
    return lat0 - point.imag / metres_per_lat, lng0 + point.real / metres_per_lng


def log_likelihood(cell, heard):
    """As locate/WifiLocatorCore scores a scan: detection probability times the Gaussian of the
    RSSI for each AP heard, the miss probability for each AP not heard."""
    total = 0.0
    for bssid, (mu, sigma, percent) in zip(DATA["access_points"], cell["fingerprint"]):
        detection = min(max(percent / 100.0, 1e-4), 1 - 1e-4)
        if bssid in heard:
            z = (heard[bssid] - mu) / max(sigma, 1)
            gaussian = math.exp(-0.5 * z * z) / (max(sigma, 1) * math.sqrt(2 * math.pi))
            total += math.log(detection) + math.log(max(gaussian, 1e-4))
        else:
            total += math.log(1 - detection)
    return total


# ---- sdk_api on the Wifarer API -------------------------------------------------------------------

@requires("current_location")
def current_location(request):
    """ServerRequestFactory.initVenue: the body holds bssidN=MAC|rssi (and uidN=...) pairs. Heard
    APs of the data set give the most likely cell and its map, building and venue; else the
    coordinates give the venue within venue_radius_metres; else nothing is supported here. A
    device without a wifarerId gets a new one."""
    heard = {}
    for key, values in parse_qs(request.text()).items():
        bssid, _, rssi = values[-1].rpartition("|")
        if re.fullmatch(r"(bssid|uid)\d+", key) and re.fullmatch(r"-?\d+", rssi):
            heard[bssid.upper()] = int(rssi)
    wifarer_id = query_int(request, "wifarerId")
    if wifarer_id <= 0:
        with LOCK:
            wifarer_id = STATE["next_wifarer_id"]
            STATE["next_wifarer_id"] += 1
    answer = {"wifarer_id": wifarer_id, "action": ACTION_NOT_SUPPORTED, "current_venue_id": 0,
              "current_building_id": 0, "current_map_id": 0, "current_cell_id": 0}
    if set(heard) & set(DATA["access_points"]):
        cell = max(DATA["cells"], key=lambda c: log_likelihood(c, heard))
        the_map = map_of(cell["map_id"])
        answer.update(action=ACTION_FULL, current_venue_id=the_map["venue_id"],
                      current_building_id=the_map["building_id"], current_map_id=the_map["map_id"],
                      current_cell_id=cell["cell_id"])
    elif "latitude" in request.query and "longitude" in request.query:
        lat, lng = float(request.query["latitude"]), float(request.query["longitude"])
        near = [v for v in DATA["venues"]
                if haversine(lat, lng, v["latitude"], v["longitude"]) <= DATA["venue_radius_metres"]]
        if near:
            answer.update(action=ACTION_OUTDOOR, current_venue_id=near[0]["venue_id"])
    return 200, answer


@requires("venue")
def venues(request):
    """FetchVenueResponse: every venue, its base_url this server, and the venue types."""
    answer = []
    for venue in DATA["venues"]:
        entity = {key: venue[key] for key in ("venue_id", "name", "address", "latitude", "longitude",
                                              "v_type_id", "browsable", "cms_version",
                                              "eyeshot_distance", "config")}
        answer.append(dict(entity, base_url=base_url(request), logo="", icon_url=""))
    return 200, {"venues": answer, "venue_types": copy.deepcopy(DATA["venue_types"])}


def changed_since(request, parameter, venue):
    """Incremental updates: the venue's update time when the client's is older, else -1, which the
    database takes as nothing to store."""
    return venue["updated"] if query_int(request, parameter) < venue["updated"] else -1


@requires("building")
def buildings(request):
    venue = venue_of(query_int(request, "venue"))
    if venue is None:
        return error(404, "no such venue")
    flag = changed_since(request, "updateTime", venue)
    rows = [] if flag < 0 else [
        {key: b[key] for key in ("building_id", "venue_id", "building_name", "latitude", "longitude")}
        for b in DATA["buildings"] if b["venue_id"] == venue["venue_id"]]
    return 200, {"wf_building_flag": flag, "buildings": rows}


@requires("map")
def maps(request):
    venue = venue_of(query_int(request, "venue"))
    if venue is None:
        return error(404, "no such venue")
    flag = changed_since(request, "updateTime", venue)
    rows = [] if flag < 0 else copy.deepcopy(maps_of(venue["venue_id"]))
    return 200, {"wf_map_update_flag": flag, "maps": rows}


@requires("cell")
def cells(request):
    """Cells with the coordinates of their pixel point, exit cells and both directions of each
    connection, each with its own update flag."""
    venue = venue_of(query_int(request, "venue"))
    if venue is None:
        return error(404, "no such venue")
    venue_cells = cells_of(venue["venue_id"])
    by_id = {c["cell_id"]: c for c in venue_cells}
    answer = {"wf_sched_update_flag": -1}
    flag = changed_since(request, "cellTime", venue)
    answer["wf_cell_update_flag"], answer["cells"] = flag, []
    if flag >= 0:
        for cell in venue_cells:
            lat, lng = cell_lat_lng(cell)
            answer["cells"].append(dict({key: cell[key] for key in ("cell_id", "map_id", "cell_x", "cell_y",
                                                                    "portal_type", "exit_type")},
                                        latitude=lat, longitude=lng))
    flag = changed_since(request, "exitTime", venue)
    answer["wf_exit_update_flag"], answer["exits"] = flag, []
    if flag >= 0:
        for cell_id in DATA["exits"]:
            if cell_id in by_id:
                lat, lng = cell_lat_lng(by_id[cell_id])
                building = map_of(by_id[cell_id]["map_id"])["building_id"]
                answer["exits"].append({"cell_id": cell_id, "building_id": building,
                                        "latitude": lat, "longitude": lng})
    flag = changed_since(request, "connTime", venue)
    answer["wf_conn_update_flag"], answer["connections"] = flag, []
    if flag >= 0:
        for node, (a, b, cost) in enumerate(DATA["connections"]):
            if a in by_id and b in by_id:
                for cell, other in ((a, b), (b, a)):
                    answer["connections"].append({"cell_id": cell, "connected_cell_id": other,
                                                  "cost": cost, "node_id": node})
    return 200, answer


# ---- locator data --------------------------------------------------------------------------------

def locator_data(map_id):
    """LocatorData.write's layout, big-endian as DataOutputStream: map id; the locations (the map's
    cells, and the cells of other maps that connections reach from them, so a floor change can be
    seen) as map id, cell id, x, y; the APs as longs; then the mu, sigma and probability matrices,
    each a row count and per row its length and values."""
    own = [c for c in DATA["cells"] if c["map_id"] == map_id]
    own_ids = {c["cell_id"] for c in own}
    linked = {b if a in own_ids else a for a, b, _ in DATA["connections"]
              if (a in own_ids) != (b in own_ids)}
    locations = own + [c for c in DATA["cells"] if c["cell_id"] in linked]
    out = [struct.pack(">qi", map_id, len(locations))]
    out += [struct.pack(">qqii", c["map_id"], c["cell_id"], c["cell_x"], c["cell_y"]) for c in locations]
    out.append(struct.pack(">i", len(DATA["access_points"])))
    out += [struct.pack(">q", int(bssid.replace(":", ""), 16)) for bssid in DATA["access_points"]]
    for column, kind in ((0, "f"), (1, "f"), (2, "b")):
        out.append(struct.pack(">i", len(locations)))
        for c in locations:
            row = [value[column] for value in c["fingerprint"]]
            out.append(struct.pack(f">i{len(row)}{kind}", len(row), *row))
    return b"".join(out)


@requires("locator_metadata")
def locator_metadata(request):
    """FetchLocalizationResponse: per map of the venue, the MD5 of its locator data (upper-case hex,
    as LocatorDataCache hashes its files) and the URL to download it. Only "wifi" data exists."""
    venue = venue_of(query_int(request, "venue"))
    if venue is None:
        return error(404, "no such venue")
    if request.query.get("wifi") != "true":
        return 200, {"venue_locator_data": []}
    rows = [{"map_id": m["map_id"], "hash": hashlib.md5(locator_data(m["map_id"])).hexdigest().upper(),
             "url": f"{base_url(request)}/sdk_api/v1/locator_data/{venue['venue_id']}/{m['map_id']}/wifi"}
            for m in maps_of(venue["venue_id"])]
    return 200, {"venue_locator_data": rows}


@requires("locator_data")
def locator_file(request, venue_id, map_id):
    the_map = map_of(int(map_id))
    if the_map is None or the_map["venue_id"] != int(venue_id):
        return error(404, "no such map in this venue")
    return 200, locator_data(the_map["map_id"])


# ---- location server and analytics host ----------------------------------------------------------

def location_server_init(request, mac, venue_id, building_id):
    """LsRestService.getServerLocatorState: the trace switch and the locator models of the
    building; a building the venue doesn't have gets none."""
    if request.headers.get("api-version") != "1.2":
        return error(400, "api-version 1.2 expected")
    building = next((b for b in DATA["buildings"]
                     if b["building_id"] == int(building_id) and b["venue_id"] == int(venue_id)), None)
    if building is None:
        return 200, {"trace": False, "location_models": []}
    return 200, {"trace": building["trace"], "location_models": copy.deepcopy(building["location_models"])}


ANALYTIC_COLUMNS = ("user", "type", "x", "y", "map", "accessibility", "value1", "value2", "time")


def post_analytic_data(request):
    """ServerRequestFactory.postAnalytics: a multipart body whose part "file" is gzipped CSV, one
    row per event (AnalyticsEntity.toCsvString), sent with the app's Client-Token. The SDK deletes
    the rows it sent on 200."""
    if not any(c["api_key"] == request.headers.get("Client-Token") for c in DATA["clients"]):
        return error(401, "unknown Client-Token")
    if request.query.get("version") != "2":
        return error(400, "version 2 expected")
    boundary = re.search(r"boundary=([^;\s]+)", request.headers.get("Content-Type") or "")
    if not boundary:
        return error(400, "multipart body expected")
    file_part = None
    for part in request.body.split(b"--" + boundary.group(1).encode()):
        head, _, content = part.partition(b"\r\n\r\n")
        if b'name="file"' in head:
            file_part = content[:-2] if content.endswith(b"\r\n") else content
    if file_part is None:
        return error(400, "no file part")
    try:
        rows = gzip.decompress(file_part).decode("utf-8").splitlines()
    except (OSError, UnicodeDecodeError):
        return error(400, "file part is not gzipped text")
    events = [dict(zip(ANALYTIC_COLUMNS, row.split(","))) for row in rows if row]
    with LOCK:
        RECORDS["wifarer_analytics"].extend(events)
    return 200, {"received": len(events)}


ROUTES = [
    ("POST", r"/auth/v1/token", token),
    ("POST", r"/sdk_api/v1/current_location", current_location),
    ("GET", r"/sdk_api/v1/venue", venues),
    ("GET", r"/sdk_api/v1/building", buildings),
    ("GET", r"/sdk_api/v1/map", maps),
    ("GET", r"/sdk_api/v1/cell", cells),
    ("GET", r"/sdk_api/v1/locator_metadata", locator_metadata),
    ("GET", r"/sdk_api/v1/locator_data/(\d+)/(\d+)/wifi", locator_file),
    ("GET", r"/locationserver/init/([^/]*)/(-?\d+)/(-?\d+)/", location_server_init),
    ("POST", r"/lbs_api_wrapv1/post_analytic_data", post_analytic_data),
]
