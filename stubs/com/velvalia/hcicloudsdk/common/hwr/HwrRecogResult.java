// Stand-in for the maker's handwriting SDK: the ranked candidates of a handwriting recognition.
package com.velvalia.hcicloudsdk.common.hwr;

import java.util.ArrayList;

public class HwrRecogResult {
    private ArrayList<HwrRecogResultItem> resultItemList = new ArrayList<HwrRecogResultItem>();

    public ArrayList<HwrRecogResultItem> getResultItemList() {
        return resultItemList;
    }

    public void setResultItemList(ArrayList<HwrRecogResultItem> resultItemList) {
        this.resultItemList = resultItemList;
    }
}
