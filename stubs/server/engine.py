"""The indoor map engine, a renderer from outside that can't be had: its stand-in script and the
venue data it draws from.

    GET /engine/index.js             engine/index.js, where the config's lorrenex_engine_path points
    GET /engine/v1/venues/{id}       the venue with its levels and their units, as the engine reads
                                     them; the SDK's WebView intercepts these GETs (the setting
                                     lorrenex_engine_api) and caches them by their ETag

Every answer carries an ETag, a hash of its body; a request whose If-None-Match holds that ETag
gets 304 with no body. The map page's origin is null and its requests carry Authorization, so the
answers allow any origin and an OPTIONS preflight gets 204.
"""
import hashlib
import json
from pathlib import Path

DATA = {}
RECORDS = {"engine": []}  # each venue or script request: path, If-None-Match and status
SCRIPT = Path(__file__).resolve().parent / "engine" / "index.js"


def setup(data):
    DATA.update(data)


CORS = {"Access-Control-Allow-Origin": "*"}


def preflight(request):
    return 204, None, dict(CORS, **{"Access-Control-Allow-Methods": "GET",
                                    "Access-Control-Allow-Headers": "Authorization, If-None-Match"})


def tagged(request, body, content_type):
    etag = '"' + hashlib.sha1(body.encode("utf-8")).hexdigest() + '"'
    sent = request.headers.get("If-None-Match")
    status = 304 if sent == etag else 200
    RECORDS["engine"].append({"path": request.path, "if_none_match": sent, "status": status})
    if status == 304:
        return 304, None, dict(CORS, ETag=etag)
    return 200, body, dict(CORS, **{"ETag": etag, "Content-Type": content_type})


def script(request):
    return tagged(request, SCRIPT.read_text(encoding="utf-8"), "application/javascript; charset=utf-8")


def venue(request, venue_id):
    venues = DATA["venues"]
    found = next((v for v in venues["venues"] if v["id"] == venue_id), None)
    if found is None:
        return 404, {"error": f"unknown venue {venue_id}", "status": 404}, CORS
    content = {item.get("unit_id"): item["id"] for item in DATA["cms"]["content"] if "unit_id" in item}
    levels = [dict(level, units=[dict(unit, content_id=content.get(unit["id"]))
                                 for unit in venues["units"]
                                 if unit["venue_id"] == venue_id and unit["level_ordinal"] == level["ordinal"]])
              for level in sorted(venues["levels"], key=lambda l: l["ordinal"]) if level["venue_id"] == venue_id]
    return tagged(request, json.dumps(dict(found, levels=levels)), "application/json")


ROUTES = [
    ("GET", r"/engine/index.js", script),
    ("GET", r"/engine/v1/venues/([^/]+)", venue),
    ("OPTIONS", r"/engine/.*", preflight),
]
