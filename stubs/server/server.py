"""Stand-in for the SDK's backend servers, which can't be had here.

It plays the Lorrenex API (config lorrenex_host), the analytics host (lorrenex_analytics_host),
the log webhook of log/LogJobService, the Wifarer positioning SDK's servers (wifarer_*) and the
in-app provisioning backend of com/talvoria (URLS), on 127.0.0.1 only. Answers are computed
from each request and the small data set in data/*.json; nothing is canned.

    python3 stubs/server/server.py [--port N]      (default 8800; 0 picks a free port)

The first stdout line is always "listening on <port>".

Each endpoint module exposes ROUTES, a list of (method, path regex, handler), and setup(data),
which gets the loaded data set once before serving. A handler is called as
handler(request, *regex_groups) and returns (status, body) or (status, body, headers): body is a
dict or list (sent as JSON), a str (sent as text), bytes (sent as application/octet-stream) or
None (no body); headers, a dict, are sent too and may set their own Content-Type.
"""
import argparse
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

sys.path.insert(0, str(Path(__file__).resolve().parent))

from common import error  # noqa: E402
import engine  # noqa: E402
import inapp  # noqa: E402
import lorrenex  # noqa: E402
import wifarer  # noqa: E402

# The endpoint modules, in matching order. Add new modules (wifarer, inapp, ...) here.
MODULES = [lorrenex, engine, wifarer, inapp]

DATA_DIR = Path(__file__).resolve().parent / "data"


def load_data(directory=DATA_DIR):
    """Every data/<name>.json file, keyed by <name>."""
    return {path.stem: json.loads(path.read_text(encoding="utf-8"))
            for path in sorted(directory.glob("*.json"))}


class Request:
    """What a handler gets: method, path, query (one value per key), headers and body."""

    def __init__(self, method, path, query, headers, body):
        self.method = method
        self.path = path
        self.query = query
        self.headers = headers
        self.body = body

    def text(self):
        return self.body.decode("utf-8")

    def json(self):
        """The body as JSON, or None when it is empty or not JSON."""
        try:
            return json.loads(self.body or b"null")
        except ValueError:
            return None

    def form(self):
        """The body as application/x-www-form-urlencoded fields, one value per key."""
        return {key: values[-1] for key, values in parse_qs(self.text()).items()}


ROUTES = []
RECORDS = {"refused": []}  # requests to no endpoint, and what the modules record, by kind


def records(request, kind):
    """Read-only, for tests: checking what the server recorded of one kind (oldest first)."""
    if kind not in RECORDS:
        return error(404, f"nothing is recorded as {kind}")
    return 200, list(RECORDS[kind])


def register(modules, data):
    for module in modules:
        module.setup(data)
        RECORDS.update(getattr(module, "RECORDS", {}))
        ROUTES.extend((method, re.compile(pattern), handler)
                      for method, pattern, handler in module.ROUTES)
    ROUTES.append(("GET", re.compile(r"/_records/(\w+)"), records))


def dispatch(request):
    path_known = False
    for method, pattern, handler in ROUTES:
        match = pattern.fullmatch(request.path)
        if match:
            path_known = True
            if method == request.method:
                return handler(request, *match.groups())
    if path_known:
        return error(405, "method not allowed")
    RECORDS["refused"].append({"method": request.method, "path": request.path})
    return error(404, "no such endpoint")


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlsplit(self.path)
        query = {key: values[-1] for key, values in parse_qs(url.query).items()}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        request = Request(self.command, url.path, query, self.headers, body)
        headers = []
        try:
            status, answer, *headers = dispatch(request)
        except Exception as exc:  # a bug in a handler still gets an answer
            status, answer = error(500, f"{type(exc).__name__}: {exc}")
        self.send_answer(status, answer, *headers)

    do_GET = do_POST = do_PUT = do_DELETE = do_OPTIONS = handle_any

    def send_answer(self, status, answer, headers=None):
        headers = dict(headers or {})
        if answer is None:
            payload, content_type = b"", None
        elif isinstance(answer, str):
            payload, content_type = answer.encode("utf-8"), "text/plain; charset=utf-8"
        elif isinstance(answer, bytes):
            payload, content_type = answer, "application/octet-stream"
        else:
            payload, content_type = json.dumps(answer).encode("utf-8"), "application/json"
        self.send_response(status)
        if content_type and "Content-Type" not in headers:
            self.send_header("Content-Type", content_type)
        for name, value in headers.items():
            self.send_header(name, value)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, format, *args):
        pass  # quiet: tests read stdout and may not drain stderr


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8800)
    args = parser.parse_args()
    register(MODULES, load_data())
    httpd = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"listening on {httpd.server_address[1]}", flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
