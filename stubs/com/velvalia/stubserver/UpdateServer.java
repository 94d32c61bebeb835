// Stand-in for the maker's app update server: the version check
// (GET /products/checkversion, XML) and the APK download (GET /apk/<file>).
package com.velvalia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * install registers two handlers. The version check needs app_no and developerkey in the query. It
 * offers latestVersion only when compare ranks it above current_version; a missing current_version
 * counts as empty, parses to 0, and so is older. The download accepts any path ending in .apk,
 * whatever version the path names. It builds an uncompressed zip padded with apkSize generated
 * bytes rather than serving a real package.
 */
public class UpdateServer {
    /** The version this server offers; a client older than it gets code 1 and a download. */
    public volatile String latestVersion = "6.7.0";
    public volatile String desc = "修复问题，提升识别速度";
    /** Size of the APK payload, so a download shows several progress steps. */
    public volatile int apkSize = 256 * 1024;

    private HttpServer server;

    public UpdateServer() {
    }

    public UpdateServer(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /** Adds this server's paths to a running or new server. */
    public void install(HttpServer http) {
        http.createContext("/products/checkversion", ex -> check(http, ex));
        http.createContext("/apk/", this::apk);
    }

    public UpdateServer start(int port) throws IOException {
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

    /** Compares versions part by part: "6.10.0" is newer than "6.9.1". */
    public static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void check(HttpServer http, HttpExchange ex) throws IOException {
        Map<String, String> q = StubHttp.query(ex);
        String current = q.getOrDefault("current_version", "");
        String xml;
        if (q.get("app_no") == null || q.get("developerkey") == null) {
            xml = "<r><code>-1</code><message>missing app_no or developerkey</message></r>";
        } else if (compare(latestVersion, current) > 0) {
            String url = StubHttp.base(http) + "/apk/HciCloudInput_V" + latestVersion + ".apk";
            xml = "<r><code>1</code><message>new version</message>"
                    + "<product version=\"" + latestVersion + "\"><desc>" + desc + "</desc>"
                    + "<download_url>" + url + "</download_url></product></r>";
        } else {
            xml = "<r><code>0</code><message>latest</message></r>";
        }
        StubHttp.send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
    }

    /** An APK-shaped zip: a manifest entry naming the version, padded to apkSize. */
    private void apk(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/apk/".length());
        if (!name.endsWith(".apk")) {
            StubHttp.send(ex, 404, "text/plain", "not found");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/payload.bin"));
            byte[] pad = new byte[Math.max(0, apkSize)];
            for (int i = 0; i < pad.length; i++) {
                pad[i] = (byte) (i * 31);
            }
            zip.write(pad);
            zip.closeEntry();
        }
        StubHttp.send(ex, 200, "application/vnd.android.package-archive", bytes.toByteArray());
    }
}
