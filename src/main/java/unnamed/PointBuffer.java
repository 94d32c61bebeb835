/*
 * Lazily created shared buffer of interleaved x,y shorts for recording strokes. Points go in as
 * pairs, gaps as (-1,0) pairs and stroke ends as (-1,-1) pairs. toArray closes the stroke, copies
 * the used part and steps count back before the end pair, so later points overwrite it. All
 * mutators synchronize on the instance.
 */
package unnamed;

/**
 * 坐标缓冲区的单例类，只能写20478个点
 */
public class PointBuffer {
    public static PointBuffer instance = null;
    public short[] points = null;
    public int count;
    public int lastX;
    public int lastY;

    public PointBuffer() {
        points = new short[40960];
        count = 0;
        lastX = -1;
        lastY = -1;
    }

    public static PointBuffer getInstance() {
        if (instance == null)
            instance = new PointBuffer();
        return instance;
    }

    public synchronized boolean addPoint(short x, short y) {
        // Negative coordinates are refused so that -1 stays free for the gap and end markers.
        if (x < 0 || y < 0)
            return false;
        // A point equal to the previous one is dropped. After clear, lastX and lastY are -1, so
        // the first point is always accepted.
        if (x == lastX && y == lastY) {
            return false;
        }
        // count is always even, so this means count < 40956. It keeps at least 4 slots free for a
        // gap and an end pair, and at most 20478 points fit.
        if (count / 2 < 40956 / 2) {
            this.points[count] = x;
            this.lastX = x;
            ++count;
            this.points[count] = y;
            this.lastY = y;
            ++count;
            return true;
        }

        return false;
    }

    public synchronized void addGap() {
        // Like a point, a gap is added only below 40956, so the stroke end always fits.
        if (count < 40956) {
            this.points[count] = -1;
            ++count;
            this.points[count] = 0;
            ++count;
        }
    }

    public synchronized int getMaxDeltaFromStart() {
        int startX = this.points[0];
        int startY = this.points[1];

        // Uses lastX and lastY against the first stored pair. For a start of (10,10) and a last
        // point of (40,25), the result is 30.
        int deltaX = Math.abs(this.lastX - startX);
        int deltaY = Math.abs(this.lastY - startY);

        if (deltaX > deltaY)
            return deltaX;
        return deltaY;
    }

    public synchronized short[] toArray() {
        endStroke();
        short[] targetPoints = new short[count];
        System.arraycopy(points, 0, targetPoints, 0, targetPoints.length);
        // Steps back over the (-1,-1) pair just written, so the returned array ends with it but
        // the buffer can keep growing.
        count = (count - 2);
        return targetPoints;
    }

    public synchronized void clear() {
        // Data is left in place and only the write position and duplicate check are reset.
        count = 0;
        lastX = -1;
        lastY = -1;
    }

    public synchronized void endStroke() {
        this.points[count] = -1;
        ++count;
        this.points[count] = -1;
        ++count;
    }
}
