#!/usr/bin/env python3
# Stand-in, on 127.0.0.1 only, for the servers the app talks to and that can't be had here:
# the wifi server (/wifis, /wifichua/add), the geocoding service (/maps/api/geocode/json),
# the notice file (/u/1000/quangcao.json) and the ad service (any other path; *.png is a placeholder icon).
# The app reaches it as the JVM's HTTP and HTTPS proxy (pom.xml): it answers absolute-URI requests by path
# and, for CONNECT, ends TLS itself with the certificate standin.sh makes. It logs each request with its User-Agent.
# Usage: standin.py <folder holding standin.pem> <port>
import json, math, os, ssl, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote_plus, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
KEY = b"wifichua"


def load(name):
    with open(os.path.join(DATA, name), "rb") as f:
        return f.read()


def cipher(data):
    # the password scheme of Codec.decrypt and TextCipher.encode: XOR with the key, its own inverse
    return bytes(b ^ KEY[i % len(KEY)] for i, b in enumerate(data))


def km(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2
    return 6371.0 * 2 * math.asin(math.sqrt(a))


WIFIS = json.loads(load("wifis.json"))  # and those shared since the start
PLACES = json.loads(load("places.json"))


def wifis(q):
    lat, lng = float(q["lat"]), float(q["lng"])
    found = [{"_id": str(i + 1), "name": w["name"], "address": w["address"],
              "password": cipher(w["password"].encode()).hex(),
              "loc": {"type": "Point", "coordinates": [w["lng"], w["lat"]]},
              "distance": km(lat, lng, w["lat"], w["lng"])} for i, w in enumerate(WIFIS)]
    return sorted(found, key=lambda w: w["distance"])


def add(q):
    try:
        wifi = {"name": q["ssid"], "address": q["address"], "lat": float(q["lat"]), "lng": float(q["lng"]),
                "password": unquote_plus(cipher(bytes.fromhex(q["pass"])).decode())}
    except (KeyError, ValueError):
        return {"msg": "Thiếu thông tin wifi"}
    WIFIS.append(wifi)
    return {"msg": "Cảm ơn bạn đã chia sẻ wifi " + wifi["name"]}


def geocode(q):
    lat, lng = map(float, q["address"].split(","))
    near = sorted(PLACES, key=lambda p: km(lat, lng, p["lat"], p["lng"]))[:1]
    return {"results": [{"formatted_address": p["address"]} for p in near], "status": "OK" if near else "ZERO_RESULTS"}


ROUTES = {"/wifis": wifis, "/wifichua/add": add, "/maps/api/geocode/json": geocode,
          "/u/1000/quangcao.json": lambda q: load("quangcao.json")}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.endswith(".png"):
            return self.answer(load("icon.png"), "image/png")
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        body = ROUTES.get(url.path, lambda q: load("ads.json"))(query)
        self.answer(body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode())

    do_POST = do_GET

    def do_CONNECT(self):
        self.send_response(200, "Connection established")
        self.end_headers()
        self.connection = TLS.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile("rb")
        self.wfile = self.connection.makefile("wb")
        self.handle_one_request()
        self.connection.close()

    def answer(self, body, kind="application/json; charset=utf-8"):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_request(self, code="-", size="-"):
        self.log_message('"%s" %s "%s"', self.requestline, code, self.headers.get("User-Agent", "-"))


if __name__ == "__main__":
    TLS = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    TLS.load_cert_chain(os.path.join(sys.argv[1], "standin.pem"))
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2])), Handler).serve_forever()
