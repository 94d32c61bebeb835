/*
 * Holds one mutable int that can be serialized and prints as just its number, so 5 gives "5".
 */
package unnamed;

import java.io.Serializable;

public final class SerializableCounter implements Serializable {

    public int value;

    public SerializableCounter() {
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
