"""The indoor map engine, a renderer from outside that can't be had: its stand-in script and the
venue data it draws from.

    GET /engine/index.js             engine/index.js, where the config's lorrenex_engine_path points
    GET /engine/v1/venues/{id}       the venue with its levels and their units, as the engine reads
                                     them; the SDK's WebView intercepts these GETs (the setting
                                     lorrenex_engine_api) and caches them by their ETag

Every answer carries an ETag, a hash of its body; a request whose If-None-Match holds that ETag
gets 304 with no body.
"""
import hashlib
import json
from pathlib import Path

DATA = {}
SCRIPT = Path(__file__).resolve().parent / "engine" / "index.js"


def setup(data):
    DATA.update(data)


def tagged(request, body, content_type):
    etag = '"' + hashlib.sha1(body.encode("utf-8")).hexdigest() + '"'
    if request.headers.get("If-None-Match") == etag:
        return 304, None, {"ETag": etag}
    return 200, body, {"ETag": etag, "Content-Type": content_type}


def script(request):
    return tagged(request, SCRIPT.read_text(encoding="utf-8"), "application/javascript; charset=utf-8")


def venue(request, venue_id):
    venues = DATA["venues"]
    found = next((v for v in venues["venues"] if v["id"] == venue_id), None)
    if found is None:
        return 404, {"error": f"unknown venue {venue_id}", "status": 404}
    content = {item.get("unit_id"): item["id"] for item in DATA["cms"]["content"] if "unit_id" in item}
    levels = [dict(level, units=[dict(unit, content_id=content.get(unit["id"]))
                                 for unit in venues["units"]
                                 if unit["venue_id"] == venue_id and unit["level_ordinal"] == level["ordinal"]])
              for level in sorted(venues["levels"], key=lambda l: l["ordinal"]) if level["venue_id"] == venue_id]
    return tagged(request, json.dumps(dict(found, levels=levels)), "application/json")


ROUTES = [
    ("GET", r"/engine/index.js", script),
    ("GET", r"/engine/v1/venues/([^/]+)", venue),
]
