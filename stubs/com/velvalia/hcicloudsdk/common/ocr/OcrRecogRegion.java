// Stand-in for the maker's OCR SDK class com.velvalia.hcicloudsdk.common.ocr.OcrRecogRegion: a
// rectangle of the image that HciCloudOcr.hciOcrRecog limits recognition to.
package com.velvalia.hcicloudsdk.common.ocr;

public class OcrRecogRegion {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public OcrRecogRegion() {
    }

    public OcrRecogRegion(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() { return left; }
    public int getTop() { return top; }
    public int getRight() { return right; }
    public int getBottom() { return bottom; }
    public void setLeft(int left) { this.left = left; }
    public void setTop(int top) { this.top = top; }
    public void setRight(int right) { this.right = right; }
    public void setBottom(int bottom) { this.bottom = bottom; }
}
