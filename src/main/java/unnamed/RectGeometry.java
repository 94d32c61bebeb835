/*
 * Hit-testing and drag math for a crop rectangle. getDirection classifies a touch point as a
 * corner, an edge, the centre or nothing, using a distance threshold. calculateDelta gives the
 * offset between a target point and the chosen handle's current position, so later moves can keep
 * that offset.
 */
package unnamed;

import android.graphics.PointF;
import android.support.annotation.NonNull;

public class RectGeometry {

    /**
     * True when x lies within threshold of edgeX and y falls strictly between top and bottom; the
     * ends are excluded so corners are left to the corner test.
     */
    public static boolean isOnVerticalEdge(float x, float y, float edgeX,
                                           float top, float bottom, float threshold) {
        return Math.abs(x - edgeX) <= threshold && y > top && y < bottom;
    }

    public static boolean isOnHorizontalEdge(float x, float y, float left, float right,
                                             float edgeY, float threshold) {
        return x > left && x < right && Math.abs(y - edgeY) <= threshold;
    }

    public static boolean isInside(float px, float py, float left, float top,
                                   float right, float bottom) {
        // Closed bounds: points exactly on an edge count as inside.
        return px >= left && px <= right && py >= top && py <= bottom;
    }

    public static CropHandle getDirection(float x, float y, float left, float top,
                                          float right, float bottom, float threshold) {
        // Finds the nearest of the four corners using GeometryMath.distance. The strict less-than
        // gives ties to the corner tested earlier, in the order top-left, top-right, bottom-left,
        // bottom-right.
        float minDist = Float.POSITIVE_INFINITY;
        CropHandle direction = null;

        float d = GeometryMath.distance(x, y, left, top);
        if (d < minDist) {
            direction = CropHandle.TOP_LEFT;
            minDist = d;
        }
        d = GeometryMath.distance(x, y, right, top);
        if (d < minDist) {
            direction = CropHandle.TOP_RIGHT;
            minDist = d;
        }
        d = GeometryMath.distance(x, y, left, bottom);
        if (d < minDist) {
            direction = CropHandle.BOTTOM_LEFT;
            minDist = d;
        }
        d = GeometryMath.distance(x, y, right, bottom);
        if (d < minDist) {
            direction = CropHandle.BOTTOM_RIGHT;
            minDist = d;
        }
        // A corner wins only within threshold. Otherwise edges are tried in the order top, bottom,
        // left, right, then the interior. A point outside all of these returns null.
        if (minDist <= threshold) {
            return direction;
        }
        // Example: rect 0,0,100,100 with threshold 10 and a touch at (50,5), far from every
        // corner, matches the top edge because 0<50<100 and |5-0|<=10.
        if (isOnHorizontalEdge(x, y, left, right, top, threshold)) {
            return CropHandle.TOP;
        }
        if (isOnHorizontalEdge(x, y, left, right, bottom, threshold)) {
            return CropHandle.BOTTOM;
        }
        if (isOnVerticalEdge(x, y, left, top, bottom, threshold)) {
            return CropHandle.LEFT;
        }
        if (isOnVerticalEdge(x, y, right, top, bottom, threshold)) {
            return CropHandle.RIGHT;
        }
        if (isInside(x, y, left, top, right, bottom)) {
            return CropHandle.CENTER;
        }
        return null;
    }

    public static void calculateDelta(@NonNull CropHandle handle, float targetX, float targetY,
                                      float left, float top, float right, float bottom,
                                      @NonNull PointF out) {
        // Both deltas start at zero, so edge handles leave the axis they don't move at zero.
        float dx = 0f;
        float dy = 0f;
        // Example: TOP_LEFT with left 10, top 20 and target (15,25) gives out (-5,-5).
        switch (handle) {
            case TOP_LEFT:
                dx = left - targetX;
                dy = top - targetY;
                break;
            case TOP_RIGHT:
                dx = right - targetX;
                dy = top - targetY;
                break;
            case BOTTOM_LEFT:
                dx = left - targetX;
                dy = bottom - targetY;
                break;
            case BOTTOM_RIGHT:
                dx = right - targetX;
                dy = bottom - targetY;
                break;
            case LEFT:
                dx = left - targetX;
                break;
            case TOP:
                dy = top - targetY;
                break;
            case RIGHT:
                dx = right - targetX;
                break;
            case BOTTOM:
                dy = bottom - targetY;
                break;
            case CENTER: {
                // The centre handle measures from the rectangle's midpoint, e.g. left 0, right 100
                // gives midX 50.
                float midX = (left + right) / 2f;
                float midY = (top + bottom) / 2f;
                dx = midX - targetX;
                dy = midY - targetY;
                break;
            }
        }
        out.x = dx;
        out.y = dy;
    }
}
