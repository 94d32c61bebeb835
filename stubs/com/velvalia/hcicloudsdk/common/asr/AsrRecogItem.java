// Stand-in for the maker's cloud speech SDK (old path): one recognized text.
package com.velvalia.hcicloudsdk.common.asr;

public class AsrRecogItem {
    private final String recogResult;

    public AsrRecogItem(String recogResult) {
        this.recogResult = recogResult;
    }

    public String getRecogResult() {
        return recogResult;
    }
}
