package unnamed;

import android.graphics.RectF;
import android.support.annotation.NonNull;

/**
 * Handles a corner made of two edges. The shared edgePair decides which edge is applied first.
 */
public abstract class EdgeTouchHandler {
    public Edge vertical;
    public Edge horizontal;
    public Pair edgePair;

    /**
     * Creates a handler for the corner formed by the two given edges.
     *
     * @param vertical   the first edge of this handler
     * @param horizontal the second edge of this handler
     */
    public EdgeTouchHandler(Edge vertical, Edge horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        // One pair instance is kept for the handler's lifetime. selectEdges reorders it in place,
        // so pairs returned earlier see the change.
        this.edgePair = new Pair(this.vertical, this.horizontal);
    }

    /**
     * Applies the currently selected edges to the given rectangle.
     *
     * @param x           x of touch event
     * @param y           y of touch event
     * @param inOutParams rectangle to be changed
     * @param deltaRatio  ratio passed on to each edge
     */
    public void applyToEdges(float x, float y, @NonNull RectF inOutParams, float deltaRatio) {
        // The first edge is applied before the second, so the second sees the rectangle already
        // changed by the first. Either slot may be null and is then skipped.
        Pair pair = getEdgePair();
        Edge trans = pair.first;
        Edge resize = pair.second;

        if (trans != null) {
            trans.apply(x, y, inOutParams, deltaRatio, 1.0F);
        }
        if (resize != null) {
            resize.apply(x, y, inOutParams, deltaRatio, 1.0F);
        }
    }

    /**
     * Returns the current edge pair.
     *
     * @return the edge pair
     */
    public Pair getEdgePair() {
        return edgePair;
    }

    /**
     * Orders the edges of the pair by comparing the value computed from the touched point
     * with the given threshold.
     *
     * @param x      x position of the touched point
     * @param y      y position of the touched point
     * @param bounds threshold to compare with
     * @return the reordered edge pair
     */
    public Pair selectEdges(float x, float y, float bounds) {
        float intersection = computeIntersection(x, y);

        // A value above bounds puts horizontal first. Otherwise, including when equal, vertical
        // goes first.
        if (intersection > bounds) {
            edgePair.first = horizontal;
            edgePair.second = vertical;
        } else {
            edgePair.first = vertical;
            edgePair.second = horizontal;
        }
        return edgePair;
    }

    /**
     * Computes the slope from the touched point and the coordinates of the fixed edges.
     *
     * @param x clicked x value
     * @param y clicked y value
     * @return the computed slope
     */
    public final float computeIntersection(float x, float y) {
        // Each coordinate takes the touch value only when the named edge matches. Otherwise it
        // takes that fixed edge's coordinate.
        float hx = horizontal == Edge.LEFT ? x : Edge.LEFT.coordinate();
        float hy = vertical == Edge.TOP ? y : Edge.TOP.coordinate();
        float vx = horizontal == Edge.RIGHT ? x : Edge.RIGHT.coordinate();
        float vy = vertical == Edge.BOTTOM ? y : Edge.BOTTOM.coordinate();

        return MathUtils.slope(hx, hy, vx, vy);
    }

    public abstract void onApply(float x, float y, float slope, @NonNull RectF inOutRect, float deltaRatio);
}
