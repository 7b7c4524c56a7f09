"""Stand-in for the shop's web service, which cannot be reached from here.

Usage: python3 shop_service.py DATA_FILE PORT

GET /shop_admin/webservice/product_list.php answers the JSON array of products held in
DATA_FILE; a product image given as a relative path is answered as a URL on this server.
Every other path serves the files in this folder, such as the placeholder images in images/.
"""
import http.server
import json
import os
import sys

data_file, port = sys.argv[1], int(sys.argv[2])
folder = os.path.dirname(os.path.abspath(__file__))


class Handler(http.server.SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=folder, **kwargs)

    def do_GET(self):
        if self.path.split("?")[0] != "/shop_admin/webservice/product_list.php":
            return super().do_GET()
        with open(data_file, encoding="utf-8") as f:
            products = json.load(f)
        base = "http://%s/" % self.headers["Host"]
        for product in products:
            for key, value in product.items():
                if key.startswith("product_image") and "://" not in value:
                    product[key] = base + value
        body = json.dumps(products).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
