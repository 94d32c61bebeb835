/*
 * Holds the axis-aligned bounds of a region in a BitMatrix, defined by four corner points, with
 * integer min and max X and Y worked out from them. A box can be built with one side missing, and
 * that side is then pinned to the image edge. Boxes can be copied, merged left-with-right, or
 * grown vertically on one side. Instances are never modified; each change produces a new box.
 */
package unnamed;

public final class BoundingBox {

    public final BitMatrix image;
    public final FloatPoint topLeft;
    public final FloatPoint bottomLeft;
    public final FloatPoint topRight;
    public final FloatPoint bottomRight;
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;

    /**
     * At least one full side is required, and a side counts as missing if either of its points is
     * null. A missing side reuses the other side's Y values at x = 0 (left) or width - 1 (right).
     */
    public BoundingBox(BitMatrix image,  FloatPoint topLeft, FloatPoint bottomLeft,  FloatPoint topRight, FloatPoint bottomRight) throws NotFoundException {
        boolean leftUnspecified = topLeft == null || bottomLeft == null;
        boolean rightUnspecified = topRight == null || bottomRight == null;
        if (leftUnspecified && rightUnspecified) {
            throw NotFoundException.create();
        }
        if (leftUnspecified) {
            topLeft = new FloatPoint(0, topRight.getY());
            bottomLeft = new FloatPoint(0, bottomRight.getY());
        } else if (rightUnspecified) {
            topRight = new FloatPoint(image.getWidth() - 1, topLeft.getY());
            bottomRight = new FloatPoint(image.getWidth() - 1, bottomLeft.getY());
        }

        this.image = image;
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        // Casts truncate toward zero, so a corner at x = 12.8 gives minX 12. minY comes from the
        // top points and maxY from the bottom ones.
        this.minX = (int) Math.min(topLeft.getX(), bottomLeft.getX());
        this.maxX = (int) Math.max(topRight.getX(), bottomRight.getX());
        this.minY = (int) Math.min(topLeft.getY(), topRight.getY());
        this.maxY = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
    }

    /**
     * Copies the source's point references rather than creating new points.
     */
    public BoundingBox(BoundingBox boundingBox) {
        this.image = boundingBox.image;
        this.topLeft = boundingBox.getTopLeft();
        this.bottomLeft = boundingBox.getBottomLeft();
        this.topRight = boundingBox.getTopRight();
        this.bottomRight = boundingBox.getBottomRight();
        this.minX = boundingBox.getMinX();
        this.maxX = boundingBox.getMaxX();
        this.minY = boundingBox.getMinY();
        this.maxY = boundingBox.getMaxY();
    }

    /**
     * A null argument yields the other box, or null if both are null. Otherwise the left side
     * comes from leftBox, the right side from rightBox, and the image from leftBox.
     */
    public static BoundingBox merge(BoundingBox leftBox, BoundingBox rightBox) throws NotFoundException {
        if (leftBox == null) {
            return rightBox;
        }
        if (rightBox == null) {
            return leftBox;
        }
        return new BoundingBox(
                leftBox.image, leftBox.topLeft, leftBox.bottomLeft, rightBox.topRight, rightBox.bottomRight);
    }

    /**
     * Only the chosen side moves: its top goes up by missingStartRows and its bottom down by
     * missingEndRows, with X kept. Zero or negative counts leave that end unchanged.
     */
    public BoundingBox addMissingRows(int missingStartRows, int missingEndRows, boolean isLeft) throws NotFoundException {
        FloatPoint newTopLeft = topLeft;
        FloatPoint newBottomLeft = bottomLeft;
        FloatPoint newTopRight = topRight;
        FloatPoint newBottomRight = bottomRight;

        if (missingStartRows > 0) {
            FloatPoint top = isLeft ? topLeft : topRight;
            // Y is truncated before the subtraction and clamped at 0. A top y of 5.7 with 8
            // missing rows gives 5 - 8 = -3, which becomes 0.
            int newMinY = (int) top.getY() - missingStartRows;
            if (newMinY < 0) {
                newMinY = 0;
            }
            FloatPoint newTop = new FloatPoint(top.getX(), newMinY);
            if (isLeft) {
                newTopLeft = newTop;
            } else {
                newTopRight = newTop;
            }
        }

        if (missingEndRows > 0) {
            FloatPoint bottom = isLeft ? bottomLeft : bottomRight;
            int newMaxY = (int) bottom.getY() + missingEndRows;
            // Clamps to the last row: in a 100-row image, a bottom y of 95 plus 10 gives 105,
            // stored as 99.
            if (newMaxY >= image.getHeight()) {
                newMaxY = image.getHeight() - 1;
            }
            FloatPoint newBottom = new FloatPoint(bottom.getX(), newMaxY);
            if (isLeft) {
                newBottomLeft = newBottom;
            } else {
                newBottomRight = newBottom;
            }
        }

        // Building through the main constructor recomputes minY and maxY; the other side's points
        // carry over unchanged.
        return new BoundingBox(image, newTopLeft, newBottomLeft, newTopRight, newBottomRight);
    }

    public FloatPoint getBottomLeft() {
        return bottomLeft;
    }

    public FloatPoint getBottomRight() {
        return bottomRight;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public FloatPoint getTopLeft() {
        return topLeft;
    }

    public FloatPoint getTopRight() {
        return topRight;
    }

}
