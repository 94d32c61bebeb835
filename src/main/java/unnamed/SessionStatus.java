/*
 * Listeners switch on these three values; DISCONNECTED is the only state that is not a live or
 * pending connection.
 */
package unnamed;

/** State of the multi-screen session, as a listener may be told it. */
public enum SessionStatus {
    CONNECTING, CONNECTED, DISCONNECTED
}
