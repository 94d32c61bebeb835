package unnamed;

/**
 * Keeps a synchronized, singly linked free list of Segment objects: take pops the head or builds a
 * new Segment, and recycle pushes back detached, non-shared segments while the pooled total stays
 * within 65536 bytes.
 */
public final class SegmentPool {
    public static Segment head;
    public static long byteCount;

    public static Segment take() {
        synchronized (SegmentPool.class) {
            if (head != null) {
                Segment result = head;
                head = head.next;
                result.next = null;
                // Each pooled segment counts as 8192 bytes, so the count drops by that much per
                // take.
                byteCount -= 8192;
                return result;
            }
        }
        return new Segment();
    }

    public static void recycle(Segment segment) {
        // A segment still linked to a neighbour is rejected with IllegalArgumentException; a
        // shared segment is quietly not pooled.
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException();
        } else if (!segment.shared) {
            synchronized (SegmentPool.class) {
                // The cap fits at most 8 segments (8 × 8192 = 65536); a ninth is dropped, and pos
                // and limit are reset so a reused segment starts empty.
                if (byteCount + 8192 <= 65536) {
                    byteCount += 8192;
                    segment.next = head;
                    segment.limit = 0;
                    segment.pos = 0;
                    head = segment;
                }
            }
        }
    }
}
