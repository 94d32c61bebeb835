// Stand-in for the maker's multi-screen relay (called by unnamed.InputSession over WebSocket),
// built on org.java-websocket. The computer's page connects to /pc and gets a session id to show as
// a QR code: {"command":"session","data":"<id>"}. The phone connects to / and binds with
// {"command":"bindToken","data":"<id>"} -> {"command":"bindToken","data":"<computer name>"} or
// {"command":"bindToken","error":"..."}; its {"command":"text","data":..,"final":b} are kept for
// the computer and passed on to it; "open"/"quit" are answered with
// {"command":"reconnect","online":n}; the computer's pause/continue/disconnect/close go to the phone.
package com.velvalia.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
    }

    /** A session whose computer side is this process (tests, or a computer without a page). */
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

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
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
