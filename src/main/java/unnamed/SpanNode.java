/*
 * Span with fixed bounds and an owning Group that also keeps a count, starting at zero and raised
 * by one on each increment call.
 */
package unnamed;

public final class SpanNode extends Span {
    public int count;
    public final Group owner;

    public SpanNode(final int n, final int n2, final Group owner) {
        super(n, n2);
        this.owner = owner;
    }

    public int getCount() {
        return this.count;
    }

    public Group getOwner() {
        return this.owner;
    }

    public void increment() {
        ++this.count;
    }
}
