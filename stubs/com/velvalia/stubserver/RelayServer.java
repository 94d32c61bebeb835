// Stand-in for the maker's multi-screen relay (called by unnamed.InputSession over WebSocket),
// built on org.java-websocket. The computer's page connects to /pc and gets a session id to show as
// a QR code: {"command":"session","data":"<id>"}. The phone connects to / and binds with
// {"command":"bindToken","data":"<id>"} -> {"command":"bindToken","data":"<computer name>"} or
// {"command":"bindToken","error":"..."}; its {"command":"text","data":..,"final":b} are kept for
// the computer and passed on to it; "open"/"quit" are answered with
// {"command":"reconnect","online":n}; the computer's pause/continue/disconnect/close go to the phone.
// A browser's plain GET of /pc gets the computer's page instead: it joins a session as the computer
// (/pc?id=<id> keeps it), shows the id as a QR code (zxing) and lists the texts that arrived.
package com.velvalia.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.HandshakeState;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.exceptions.InvalidHandshakeException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.HandshakeBuilder;
import org.java_websocket.handshake.Handshakedata;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class RelayServer extends WebSocketServer {
    public static final int PORT = 18083;

    /** One pairing of a computer and a phone. */
    public static class Session {
        public final String id;
        public final String name;
        /** The computer's socket; null for a session made by {@link #newSession}, counted as present. */
        public volatile WebSocket pc;
        public volatile boolean pcPresent = true;
        public volatile WebSocket phone;
        /** Everything the phone sent for the computer, in order. */
        public final List<Received> received = new CopyOnWriteArrayList<>();

        public Session(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public int online() {
            return (pcPresent ? 1 : 0) + (phone != null && phone.isOpen() ? 1 : 0);
        }
    }

    /** A message of the phone: a command, and for text its words and whether they are final. */
    public static class Received {
        public final String command;
        public final String text;
        public final boolean isFinal;

        public Received(String command, String text, boolean isFinal) {
            this.command = command;
            this.text = text;
            this.isFinal = isFinal;
        }

        @Override
        public String toString() {
            return command + (text != null ? (isFinal ? " final: " : " partial: ") + text : "");
        }
    }

    public final Map<String, Session> sessions = new ConcurrentHashMap<>();

    public RelayServer(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), Collections.singletonList(new PageDraft()));
        setReuseAddr(true);
    }

    /** A session whose computer side is this process (the computer's page, or tests). */
    public Session newSession(String name) {
        Session s = new Session(UUID.randomUUID().toString().substring(0, 8), name);
        sessions.put(s.id, s);
        return s;
    }

    /** Sends a computer command (pause, continue, disconnect, close) to the session's phone. */
    public boolean sendToPhone(String sessionId, JsonObject command) {
        Session s = sessions.get(sessionId);
        if (s == null || s.phone == null || !s.phone.isOpen()) {
            return false;
        }
        s.phone.send(command.toString());
        return true;
    }

    /** WebSocket as before; a plain GET of /pc is matched too and answered with the page. */
    public static class PageDraft extends Draft_6455 {
        @Override
        public HandshakeState acceptHandshakeAsServer(ClientHandshake request) throws InvalidHandshakeException {
            return isPage(request) ? HandshakeState.MATCHED : super.acceptHandshakeAsServer(request);
        }

        @Override
        public HandshakeBuilder postProcessHandshakeResponseAsServer(ClientHandshake request, ServerHandshakeBuilder response) throws InvalidHandshakeException {
            return isPage(request) ? response : super.postProcessHandshakeResponseAsServer(request, response);
        }

        @Override
        public List<ByteBuffer> createHandshake(Handshakedata response) {
            // a page answer is the whole HTTP response, made by the server
            return response.getContent() != null ? Collections.singletonList(ByteBuffer.wrap(response.getContent())) : super.createHandshake(response);
        }

        @Override
        public Draft copyInstance() {
            return new PageDraft();
        }
    }

    public static boolean isPage(ClientHandshake request) {
        return request.getResourceDescriptor().startsWith("/pc") && !request.hasFieldValue("Upgrade");
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder response = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        if (isPage(request)) {
            response.setContent(page(request.getResourceDescriptor(), conn));
        }
        return response;
    }

    /** The computer's page of the session named by ?id=, or of a new one: its QR code and the texts that arrived. */
    public final byte[] page(String path, WebSocket conn) {
        Session s = sessions.get(path.contains("id=") ? path.substring(path.indexOf("id=") + 3).split("&")[0] : "");
        if (s == null) {
            s = newSession("电脑-" + conn.getRemoteSocketAddress().getPort());
        }
        StringBuilder texts = new StringBuilder();
        String partial = "";
        for (Received r : s.received) {
            if ("text".equals(r.command) && r.text != null) {
                if (r.isFinal) {
                    texts.append("<li>").append(escape(r.text)).append("</li>");
                }
                partial = r.isFinal ? "" : r.text;
            }
        }
        byte[] body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"2;url=/pc?id=" + s.id
                + "\"><title>多屏输入</title></head><body><p>用手机扫描二维码连接（" + s.id + "）</p><img src=\"data:image/png;base64,"
                + qrPng(s.id) + "\"><p>收到的文字：</p><ul>" + texts + "</ul><p><i>" + escape(partial) + "</i></p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        byte[] head = ("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(head.length + body.length).put(head).put(body).array();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The text as a QR code, a base64 PNG. */
    public static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (isPage(handshake)) {
            // the page is written: close once it is sent
            ((WebSocketImpl) conn).flushAndClose(1000, "page", false);
            return;
        }
        if (handshake.getResourceDescriptor().startsWith("/pc")) {
            Session s = newSession("电脑-" + conn.getRemoteSocketAddress().getPort());
            s.pc = conn;
            conn.setAttachment(s);
            JsonObject reply = command("session");
            reply.addProperty("data", s.id);
            conn.send(reply.toString());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject json;
        try {
            json = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String cmd = json.has("command") ? json.get("command").getAsString() : "";
        Session s = conn.getAttachment();
        if (s != null && s.pc == conn) {
            // From the computer: passed on to the phone as it is.
            if (s.phone != null && s.phone.isOpen()) {
                s.phone.send(message);
            }
            return;
        }
        if ("bindToken".equals(cmd)) {
            bind(conn, json.has("data") && !json.get("data").isJsonNull() ? json.get("data").getAsString() : "");
            return;
        }
        if (s == null) {
            JsonObject reply = command(cmd);
            reply.addProperty("error", "未绑定会话");
            conn.send(reply.toString());
            return;
        }
        String data = json.has("data") && !json.get("data").isJsonNull() ? json.get("data").getAsString() : null;
        boolean isFinal = json.has("final") && json.get("final").getAsBoolean();
        s.received.add(new Received(cmd, data, isFinal));
        if (s.pc != null && s.pc.isOpen()) {
            s.pc.send(message);
        }
        if ("open".equals(cmd) || "quit".equals(cmd)) {
            JsonObject reply = command("reconnect");
            reply.addProperty("online", s.online());
            if (!s.pcPresent) {
                reply.addProperty("error", "电脑端未连接");
            }
            conn.send(reply.toString());
        }
    }

    public final void bind(WebSocket conn, String id) {
        Session s = sessions.get(id);
        JsonObject reply = command("bindToken");
        if (s == null || !s.pcPresent) {
            reply.addProperty("error", "二维码已失效，请刷新电脑页面后重新扫描");
        } else {
            if (s.phone != null && s.phone != conn && s.phone.isOpen()) {
                s.phone.close(1000, "replaced");
            }
            s.phone = conn;
            conn.setAttachment(s);
            reply.addProperty("data", s.name);
            if (s.pc != null && s.pc.isOpen()) {
                s.pc.send(command("bind").toString());
            }
        }
        conn.send(reply.toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session s = conn.getAttachment();
        if (s == null) {
            return;
        }
        if (s.pc == conn) {
            s.pcPresent = false;
            if (s.phone != null && s.phone.isOpen()) {
                s.phone.send(command("disconnect").toString());
            }
        } else if (s.phone == conn && s.pc != null && s.pc.isOpen()) {
            s.pc.send(command("disconnect").toString());
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("relay: " + ex);
    }

    @Override
    public void onStart() {
    }

    public static JsonObject command(String name) {
        JsonObject json = new JsonObject();
        json.addProperty("command", name);
        return json;
    }
}
