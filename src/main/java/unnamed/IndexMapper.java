/*
 * A SimpleQueue that can also map one int index to another.
 */
package unnamed;

public interface IndexMapper<T> extends SimpleQueue<T> {
    public int mapIndex(int index);
}
