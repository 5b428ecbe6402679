# Stand-in for the news sites the sources name, which can't be reached here: serves the RSS and
# JSON API files under stubs/feeds on localhost, the port Json/src_posts.json names.
# An address ending in "/" (an API source's base URL) serves that folder's index.json.
import functools
import http.server
import os
import sys


class FeedHandler(http.server.SimpleHTTPRequestHandler):
    def send_head(self):
        if self.path.endswith("/"):
            self.path += "index.json"
        return super().send_head()


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    feeds = os.path.join(os.path.dirname(os.path.abspath(__file__)), "feeds")
    handler = functools.partial(FeedHandler, directory=feeds)
    http.server.ThreadingHTTPServer(("localhost", port), handler).serve_forever()
