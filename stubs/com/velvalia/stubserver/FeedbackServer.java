// Stand-in for the maker's feedback server: POST /feedback with the form fields content,
// contact and version. Every message is kept (and appended to a file when one is given).
package com.velvalia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackServer {
    /** The form of each message received, with the User-Agent under "user_agent". */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    /** When set, each message is appended to this file as one line. */
    public volatile String logFile;

    private HttpServer server;

    public void install(HttpServer http) {
        http.createContext("/feedback", this::feedback);
    }

    public FeedbackServer start(int port) throws IOException {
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

    private void feedback(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            StubHttp.send(ex, 405, "text/plain", "POST only");
            return;
        }
        Map<String, String> form = StubHttp.params(StubHttp.body(ex));
        String content = form.get("content");
        if (content == null || content.trim().isEmpty()) {
            StubHttp.send(ex, 400, "text/plain", "empty content");
            return;
        }
        form.put("user_agent", String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")));
        received.add(form);
        if (logFile != null) {
            try (Writer w = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
                w.write(form + "\n");
            }
        }
        StubHttp.send(ex, 200, null, new byte[0]);
    }
}
