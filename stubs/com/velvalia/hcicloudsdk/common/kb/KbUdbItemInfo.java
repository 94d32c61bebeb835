// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo: an entry
// for the user dictionary.
package com.velvalia.hcicloudsdk.common.kb;

public class KbUdbItemInfo {
    private KbRecogResultItem recogResultItem;

    public KbRecogResultItem getRecogResultItem() {
        return recogResultItem;
    }

    public void setRecogResultItem(KbRecogResultItem recogResultItem) {
        this.recogResultItem = recogResultItem;
    }
}
