/*
 * When enabled, swaps the first and third entries of a scan-point array in place. A null array or
 * one with fewer than three entries is left unchanged.
 */
package unnamed;

public final class OrderSwapper {

    public final boolean enabled;

    public OrderSwapper(boolean enabled) {
        this.enabled = enabled;
    }

    public void swapFirstAndThird(ScanPoint[] points) {
        if (enabled && points != null && points.length >= 3) {
            ScanPoint topLeft = points[0];
            points[0] = points[2];
            points[2] = topLeft;
        }
    }

}
