// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.kb.KbRecogResult: one page of
// candidates, the syllable list and whether more pages follow.
package com.velvalia.hcicloudsdk.common.kb;

import java.util.ArrayList;

public class KbRecogResult {
    private boolean bmore;
    private ArrayList<KbRecogResultItem> recogResultItemList = new ArrayList<>();
    private ArrayList<KbSyllableResultItem> syllableResultItemList = new ArrayList<>();

    public boolean getBmore() {
        return bmore;
    }

    public void setBmore(boolean bmore) {
        this.bmore = bmore;
    }

    public ArrayList<KbRecogResultItem> getRecogResultItemList() {
        return recogResultItemList;
    }

    public void setRecogResultItemList(ArrayList<KbRecogResultItem> list) {
        this.recogResultItemList = list;
    }

    public ArrayList<KbSyllableResultItem> getSyllableResultItemList() {
        return syllableResultItemList;
    }

    public void setSyllableResultItemList(ArrayList<KbSyllableResultItem> list) {
        this.syllableResultItemList = list;
    }
}
