package unnamed;

/**
 * A segment of a buffer, linked into a circular doubly-linked list of segments.
 */
public final class Segment {
    /**
     * The size of all segments in bytes.
     */
    static final int SIZE = 8192;

    /** Segments will be shared when doing so avoids {@code arraycopy()} of this many bytes. */
    static final int SHARE_MINIMUM = 1024;

    public final byte[] data;

    /**
     * The next byte of application data byte to read in this segment.
     */
    public int pos;

    /**
     * The first byte of available data ready to be written to.
     */
    public int limit;

    /**
     * True if other segments use the same byte array.
     */
    public boolean shared;

    /**
     * True if this segment owns the byte array.
     */
    public boolean owner;

    /**
     * Next segment in a linked or circularly-linked list.
     */
    public Segment next;

    /**
     * Previous segment in a linked or circularly-linked list.
     */
    public Segment prev;

    public Segment() {
        this.data = new byte[SIZE];
        this.owner = true;
        this.shared = false;
    }

    public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * Returns a new segment that shares the underlying byte array with this. Adjusting pos and limit
     * are safe but writes are forbidden. This also marks the current segment as shared, which
     * prohibits writing to this segment.
     */
    public Segment share() {
        shared = true;
        return new Segment(data, pos, limit, true, false);
    }

    /**
     * Returns a new segment that its own private copy of the underlying byte array.
     */
    public Segment unsharedCopy() {
        return new Segment(data.clone(), pos, limit, false, true);
    }

    /**
     * Removes this segment of a circularly-linked list and returns its successor. Returns null if the
     * list is now empty.
     */
    public Segment pop() {
        // When next points back to this, it was the only segment, and null signals that the list
        // is now empty.
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        // Links are cleared so the popped segment can be recycled or pushed into another list.
        next = null;
        prev = null;
        return result;
    }

    /**
     * Appends {@code segment} after this segment in the circularly-linked list. Returns the pushed
     * segment.
     */
    public Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }

    /**
     * Splits this head of a circularly-linked list into two segments. The first segment contains the
     * data in {@code [pos..pos+byteCount)}. The second segment contains the data in
     * {@code [pos+byteCount..limit)}. This can be useful when moving partial segments from one buffer
     * to another.
     * <p/>
     * <p>Returns the new head of the circularly-linked list.
     */
    public Segment split(int byteCount) {
        // byteCount must lie in 1..limit-pos; with pos 0 and limit 100, values 1 to 100 are
        // accepted.
        if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();

        Segment prefix;

        // We have two competing performance goals:
        //  - Avoid copying data. We accomplish this by sharing segments.
        //  - Avoid short shared segments. These are bad for performance because they are readonly and
        //    may lead to long chains of short segments.
        // To balance these goals we only share segments when the copy will be large.
        if (byteCount >= SHARE_MINIMUM) {
            prefix = share();
        } else {
            prefix = SegmentPool.take();
            System.arraycopy(data, pos, prefix.data, 0, byteCount);
        }

        // A shared prefix keeps this segment's pos, while a pooled copy starts at 0. For example,
        // pos 200 and byteCount 2000 give a shared prefix over [200, 2200), and this segment then
        // starts at 2200.
        prefix.limit = prefix.pos + byteCount;
        pos += byteCount;
        // The prefix goes in before this segment, so it becomes the new head when this was the
        // head.
        prev.push(prefix);
        return prefix;
    }

    /**
     * Call this when the tail and its predecessor may both be less than half
     * full. This will copy data so that segments can be recycled.
     */
    public void compact() {
        if (prev == this) throw new IllegalStateException();
        if (!prev.owner) return; // Cannot compact: prev isn't writable.
        int canMove = limit - pos;
        // Writable room in prev is the space after its limit plus, when prev is not shared, the
        // space before its pos that shifting reclaims. For example, pos 1000, limit 7000, unshared
        // gives 8192 - 7000 + 1000 = 2192.
        int availableByteCount = SIZE - prev.limit + (prev.shared ? 0 : prev.pos);
        if (canMove > availableByteCount) return; // Cannot compact: not enough writable space.
        compactInto(this.prev, canMove);
        // Unlinking follows the move so that no bytes are lost before the segment returns to the
        // pool.
        pop();
        SegmentPool.recycle(this);
    }

    /**
     * Moves {@code byteCount} bytes from this segment to {@code sink}.
     */
    public void compactInto(Segment sink, int byteCount) {
        // Only the owner of a byte array may write into it.
        if (!sink.owner) throw new IllegalArgumentException();
        // For example, sink pos 1000, limit 7000 and byteCount 2000 give 9000 > 8192, so the bytes
        // shift to [0, 6000) and the write ends at 8000.
        if (sink.limit + byteCount > SIZE) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw new IllegalArgumentException();
            if (sink.limit + byteCount - sink.pos > SIZE) throw new IllegalArgumentException();
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        pos += byteCount;
    }
}
