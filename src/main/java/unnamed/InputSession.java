/*
 * Tracks the socket in webSocket and the handshake state in connected, and sends each command as a
 * small JSON object built by command. connect records the ids and opens the socket, and a send on
 * a closed socket opens it again. SocketListener fans OkHttp's callbacks out to the registered
 * listeners. Callbacks from a socket that is no longer the current one are ignored, so a stale
 * close can't undo a newer connection.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Multi-screen input session: a WebSocket client (OkHttp) to the relay that pairs this phone with a
 * computer. Every message the relay sends is JSON ({@code CommandBean}) and goes to the listeners.
 * Phone to relay: {"command":"bindToken","data":id}, {"command":"text","data":text,"final":b},
 * {"command":"open"|"quit","data":name}, {"command":"start"|"pause"}.
 * One session is shared: the scan screen creates it and the input screen takes it over.
 */
public class InputSession {
    public static final String TAG = "InputSession";

    /**
     * Volatile so every thread sees the session that create made last.
     */
    public static volatile InputSession current;

    /**
     * Copy-on-write, so listeners can be added or removed while OkHttp's thread iterates them.
     */
    public final List<InputSessionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A read timeout of 0 turns OkHttp's read timeout off, so a quiet relay connection isn't
     * dropped. Connecting times out after 10 seconds.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(0, TimeUnit.SECONDS).build();
    public String serverUrl;
    public String sessionId;
    public String token;
    public volatile WebSocket webSocket;
    /**
     * Set true only by onOpen, and false by disconnect or a lost socket. It stays false while a
     * new socket is still handshaking.
     */
    public volatile boolean connected;

    /** Creates the session and makes it the shared one. */
    public static InputSession create() {
        InputSession session = new InputSession();
        current = session;
        return session;
    }

    /** The session created last, or null. */
    public static InputSession getCurrent() {
        return current;
    }

    public void addSessionListener(InputSessionListener listener) {
        // Null and already-present listeners are ignored, so each listener is called once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionListener(InputSessionListener listener) {
        listeners.remove(listener);
    }

    public void setServerUrl(String url) {
        this.serverUrl = url;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Opens the socket and binds it to the computer's session id. */
    public void connect(String sessionId, String token) {
        this.sessionId = sessionId;
        this.token = token;
        openSocket();
    }

    public void disconnect() {
        // The field is cleared before close. The close callbacks then see a socket that is no
        // longer current, and lost skips the listeners.
        WebSocket socket = webSocket;
        webSocket = null;
        connected = false;
        if (socket != null) {
            // 1000 is the WebSocket normal-closure code.
            socket.close(1000, "disconnect");
        }
    }

    /** Sends recognized text; {@code isFinal} false for a partial result. */
    public boolean sendText(String text, boolean isFinal) {
        JsonObject json = command("text");
        json.addProperty("data", text);
        json.addProperty("final", isFinal);
        return send(json);
    }

    public boolean open(String userName) {
        JsonObject json = command("open");
        json.addProperty("data", userName);
        return send(json);
    }

    public boolean start() {
        return send(command("start"));
    }

    public boolean pause() {
        return send(command("pause"));
    }

    public boolean quit(String userName) {
        JsonObject json = command("quit");
        json.addProperty("data", userName);
        return send(json);
    }

    public final JsonObject command(String name) {
        JsonObject json = new JsonObject();
        json.addProperty("command", name);
        return json;
    }

    /** Sends on the open socket; a closed socket is opened again (and bound) first. */
    public final boolean send(JsonObject json) {
        // Reopening needs a session id from connect. Before connect, or with no serverUrl, nothing
        // is sent and false is returned.
        if (webSocket == null && sessionId != null) {
            openSocket();
        }
        WebSocket socket = webSocket;
        // True means OkHttp accepted the text into its queue, not that the relay received it.
        return socket != null && socket.send(json.toString());
    }

    public final void openSocket() {
        if (serverUrl == null) {
            return;
        }
        Request request = new Request.Builder().url(serverUrl).build();
        webSocket = client.newWebSocket(request, new SocketListener());
        JsonObject bind = command("bindToken");
        bind.addProperty("data", sessionId);
        bind.addProperty("token", token);
        // OkHttp queues sends until the handshake completes, so the bind goes out ahead of the
        // message that send queues next.
        webSocket.send(bind.toString());
    }

    /**
     * Runs on OkHttp's thread, so listeners are called off the main thread.
     */
    public class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            connected = true;
            for (InputSessionListener l : listeners) {
                l.onConnected();
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            Log.d(TAG, "onMessage: " + text);
            for (InputSessionListener l : listeners) {
                l.onMessage(text);
                // Each raw message goes to both onMessage and onCommand of every listener.
                l.onCommand(text);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            lost(socket, code, reason);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            Log.e(TAG, "onFailure: " + t);
            for (InputSessionListener l : listeners) {
                // Every listener gets the failure as an error with code -1, even for a stale
                // socket. lost then handles the disconnect.
                l.onError(-1, String.valueOf(t.getMessage()));
            }
            lost(socket, -1, String.valueOf(t.getMessage()));
        }

        public final void lost(WebSocket socket, int code, String reason) {
            // Only the current socket counts. After disconnect or a reopen, events of the old
            // socket change nothing.
            if (socket != webSocket) {
                return;
            }
            webSocket = null;
            connected = false;
            for (InputSessionListener l : listeners) {
                l.onStatus(code, reason);
                // Listeners get the close code and reason first, then the disconnect.
                l.onDisconnect();
            }
        }
    }

    /** Session events; each listener overrides what it needs. */
    public interface InputSessionListener {
        /**
         * Every callback defaults to nothing. This class calls onMessage, onCommand, onError,
         * onConnected, onDisconnect and the code-and-reason onStatus.
         */
        default void onMessage(String message) {}

        default void onError(int code, String message) {}

        default void onConnected() {}

        default void onStatus(SessionStatus status) {}

        default void onCommand(String command) {}

        default void onDisconnect() {}

        default void onPacket(Packet packet) {}

        default void onStatus(int status, String reason) {}
    }
}
