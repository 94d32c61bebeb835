/*
 * Holds a shape centered on (x, y) whose RectF spans radius to each side horizontally and half the
 * height vertically. Position and height can change, but bounds only follows them when
 * updateBounds is called, so callers set x, y or height first and then refresh. The starting
 * center stays available through originX and originY.
 */
package unnamed;

import android.graphics.RectF;

public class CenterRect {

    public int x;
    public int y;
    public int radius;
    public final int originX;
    public final int originY;
    public int height;
    public final int width;
    public final RectF bounds;

    public CenterRect(int x, int y, int height, int width, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.originX = x;
        this.originY = y;
        this.height = height;
        this.width = width;
        // Example: x=100, y=50, height=30, radius=20 gives bounds (80, 35, 120, 65). Integer
        // division drops odd halves, so height 31 also gives ±15.
        this.bounds = new RectF(x - radius, y - height / 2, x + radius, y + height / 2);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getRadius() {
        return radius;
    }

    public RectF getBounds() {
        return bounds;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void updateBounds() {
        // Writes into the existing RectF, so a reference obtained earlier from getBounds sees the
        // new values.
        bounds.set(x - radius, y - height / 2, x + radius, y + height / 2);
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
