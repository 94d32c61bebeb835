// Stand-in for the maker's OCR SDK class com.velvalia.hcicloudsdk.common.ocr.OcrCornersResult:
// the four corners of the document found in an image, and its skew angle in degrees.
package com.velvalia.hcicloudsdk.common.ocr;

public class OcrCornersResult {

    public static class Point {
        private int x;
        private int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() { return x; }
        public int getY() { return y; }
    }

    public Point leftTop;
    public Point rightTop;
    public Point rightBottom;
    public Point leftBottom;
    private int angle;

    public Point getLeftTop() { return leftTop; }
    public Point getRightTopPoint() { return rightTop; }
    public Point getRightBottomPoint() { return rightBottom; }
    public Point getLeftBottomPoint() { return leftBottom; }
    public int getAngle() { return angle; }

    public void setCorners(Point leftTop, Point rightTop, Point rightBottom, Point leftBottom, int angle) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
        this.angle = angle;
    }

    @Override
    public String toString() {
        return "[" + leftTop.x + "," + leftTop.y + "][" + rightTop.x + "," + rightTop.y + "]["
                + rightBottom.x + "," + rightBottom.y + "][" + leftBottom.x + "," + leftBottom.y + "] " + angle;
    }
}
