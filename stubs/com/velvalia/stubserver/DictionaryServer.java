// Stand-in for the maker's dictionary (thesaurus) server: the check
// (GET /thesaurus/checkversion, JSON) and the download (GET /thesaurus/download/<symbol>.dic).
// A keyboard dictionary (cn_kb) is in the format the keyboard engine stand-in reads: UTF-8 text,
// one "word<TAB>pin'yin" a line.
package com.velvalia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DictionaryServer {
    /** The version of every dictionary this server holds. */
    public volatile String version = "1.0.1";
    /** Dictionary contents by symbol (cn_kb...). A symbol missing here has no update. */
    public final Map<String, byte[]> dictionaries = new ConcurrentHashMap<>();

    private HttpServer server;

    public DictionaryServer put(String symbol, String content) {
        dictionaries.put(symbol, content.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public void install(HttpServer http) {
        http.createContext("/thesaurus/checkversion", ex -> check(http, ex));
        http.createContext("/thesaurus/download/", this::download);
    }

    public DictionaryServer start(int port) throws IOException {
        server = StubHttp.create(port);
        install(server);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** code 0 with data when the client's version differs from ours; code 0 without data else. */
    private void check(HttpServer http, HttpExchange ex) throws IOException {
        Map<String, String> q = StubHttp.query(ex);
        String symbol = q.getOrDefault("thesaurus_symbol", "");
        String have = q.getOrDefault("thesaurus_version", "");
        String json;
        if (q.get("app_key") == null) {
            json = "{\"code\":1,\"message\":\"missing app_key\"}";
        } else if (!dictionaries.containsKey(symbol) || version.equals(have)) {
            json = "{\"code\":0,\"message\":\"latest\"}";
        } else {
            String url = StubHttp.base(http) + "/thesaurus/download/" + symbol + ".dic";
            json = "{\"code\":0,\"message\":\"ok\",\"data\":{\"version\":\"" + version
                    + "\",\"download\":\"" + url + "\"}}";
        }
        StubHttp.send(ex, 200, "application/json; charset=utf-8", json);
    }

    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/thesaurus/download/".length());
        String symbol = name.endsWith(".dic") ? name.substring(0, name.length() - 4) : name;
        byte[] content = dictionaries.get(symbol);
        if (content == null) {
            StubHttp.send(ex, 404, "text/plain", "not found");
            return;
        }
        StubHttp.send(ex, 200, "application/octet-stream", content);
    }
}
