package unnamed;

import android.graphics.RectF;
import android.support.annotation.NonNull;

public class EdgeDragHandler extends EdgeTouchHandler {

    public EdgeDragHandler() {
        super(null, null);
    }

    /**
     * Moves all edges so the rectangle is centred on the touch point, then snaps
     * back into the screen rectangle any edge that went outside the margin.
     *
     * @param touchX 触摸点x坐标
     * @param touchY 触摸点y坐标
     */
    @Override
    public void applyToEdges(float touchX, float touchY,
                                @NonNull RectF screen, float gap) {
        float screenLeft = Edge.LEFT.getCoordinate();
        float screenTop = Edge.TOP.getCoordinate();
        float screenRight = Edge.RIGHT.getCoordinate();
        float screenBottom = Edge.BOTTOM.getCoordinate();
        // Offsets move the rectangle's centre onto the touch point: left 100, right 300 and touchX
        // 250 give an offset of 50, so the edges become 150 and 350.
        float offsetX = touchX - (screenLeft + screenRight)/2;
        float offsetY = touchY - (screenTop + screenBottom)/2;
        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);

        // Only one edge per axis is snapped, left before right and top before bottom. The opposite
        // edge moves by the amount snapToRect returns, so the size is kept.
        if(Edge.LEFT.isOutsideMargin(screen,gap)){
            Edge.RIGHT.offset(Edge.LEFT.snapToRect(screen));
        }else if(Edge.RIGHT.isOutsideMargin(screen,gap)){
            Edge.LEFT.offset(Edge.RIGHT.snapToRect(screen));
        }
        if(Edge.TOP.isOutsideMargin(screen,gap)){
            Edge.BOTTOM.offset(Edge.TOP.snapToRect(screen));
        }else if(Edge.BOTTOM.isOutsideMargin(screen,gap)){
            Edge.TOP.offset(Edge.BOTTOM.snapToRect(screen));
        }
    }

    /**
     * targetAspectRatio is ignored, because moving all edges by equal offsets leaves the width and
     * height unchanged.
     */
    @Override
    public void onApply(float touchX, float touchY,
                           float targetAspectRatio, @NonNull RectF screen, float gap) {
        // No need to hit test
        applyToEdges(touchX, touchY, screen,gap);
    }
}
