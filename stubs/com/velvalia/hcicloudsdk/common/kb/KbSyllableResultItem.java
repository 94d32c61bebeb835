// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem: one
// syllable the input can start with (T9: a spelling of the first digits).
package com.velvalia.hcicloudsdk.common.kb;

public class KbSyllableResultItem {
    private String syllable;

    public KbSyllableResultItem() {
    }

    public KbSyllableResultItem(String syllable) {
        this.syllable = syllable;
    }

    public String getSyllable() {
        return syllable;
    }

    public void setSyllable(String syllable) {
        this.syllable = syllable;
    }
}
