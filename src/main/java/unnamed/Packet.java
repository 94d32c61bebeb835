/*
 * Holds one session message as text in a single mutable field.
 */
package unnamed;

/** A raw message of the multi-screen session. */
public class Packet {
    public String data;

    public Packet(String data) {
        this.data = data;
    }
}
