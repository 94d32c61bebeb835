/*
 * Lists nine crop handle positions (four corners, four edges and the center), each paired with a
 * handler built from the edges it names. Both resize overloads pass the touch point, the rect and
 * the snap radius to that handler. The second overload also passes an aspect ratio.
 */
package unnamed;

import android.graphics.RectF;
import android.support.annotation.NonNull;

public enum CropHandle {

    // Corners
    TOP_LEFT(new CornerHandle(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerHandle(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(Edge.BOTTOM, Edge.RIGHT)),

    // Edges
    LEFT(new VerticalEdgeHandle(Edge.LEFT)),
    TOP(new HorizontalEdgeHandle(Edge.TOP)),
    RIGHT(new VerticalEdgeHandle(Edge.RIGHT)),
    BOTTOM(new HorizontalEdgeHandle(Edge.BOTTOM)),

    // Center
    CENTER(new EdgeDragHandler());


    public EdgeTouchHandler strategy;

    CropHandle(EdgeTouchHandler strategy) {
        this.strategy = strategy;
    }

    public void resize(float x, float y, @NonNull RectF rect, float snapRadius) {
        strategy.applyToEdges(x, y, rect, snapRadius);
    }


    public void resize(float x, float y, float aspectRatio, @NonNull RectF rect, float snapRadius) {
        strategy.onApply(x, y, aspectRatio, rect, snapRadius);
    }
}
