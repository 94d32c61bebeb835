/*
 * Reports the multi-screen connection state from the shared InputSession. It is false before any
 * session exists.
 */
package unnamed;

/** State of the multi-screen connection. */
public class InputMethodUtil {
    /** True while the shared session's socket to the relay is open. */
    public static boolean isConnected() {
        InputSession session = InputSession.getCurrent();
        return session != null && session.isConnected();
    }
}
