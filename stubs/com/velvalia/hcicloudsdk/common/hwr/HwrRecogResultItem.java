// Stand-in for the maker's handwriting SDK: one candidate of a handwriting recognition.
package com.velvalia.hcicloudsdk.common.hwr;

public class HwrRecogResultItem {
    private String result;
    private float score;

    public HwrRecogResultItem(String result, float score) {
        this.result = result;
        this.score = score;
    }

    public String getResult() {
        return result;
    }

    public float getScore() {
        return score;
    }
}
