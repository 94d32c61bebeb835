// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.kb.KbResultMatchItem: one
// character of a result with the syllable it was matched by.
package com.velvalia.hcicloudsdk.common.kb;

public class KbResultMatchItem {
    private String resultItem;
    private String sybolsItem;

    public KbResultMatchItem() {
    }

    public KbResultMatchItem(String resultItem, String sybolsItem) {
        this.resultItem = resultItem;
        this.sybolsItem = sybolsItem;
    }

    public String getResultItem() {
        return resultItem;
    }

    public void setResultItem(String resultItem) {
        this.resultItem = resultItem;
    }

    public String getSybolsItem() {
        return sybolsItem;
    }

    public void setSybolsItem(String sybolsItem) {
        this.sybolsItem = sybolsItem;
    }
}
