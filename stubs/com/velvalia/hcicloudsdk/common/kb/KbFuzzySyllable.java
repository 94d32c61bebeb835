// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.kb.KbFuzzySyllable: a pair of
// spellings that count as equal.
package com.velvalia.hcicloudsdk.common.kb;

public class KbFuzzySyllable {
    private int fuzzySyllableType;
    private String syllableOne;
    private String syllableTwo;

    public int getFuzzySyllableType() {
        return fuzzySyllableType;
    }

    public void setFuzzySyllableType(int fuzzySyllableType) {
        this.fuzzySyllableType = fuzzySyllableType;
    }

    public String getSyllableOne() {
        return syllableOne;
    }

    public void setSyllableOne(String syllableOne) {
        this.syllableOne = syllableOne;
    }

    public String getSyllableTwo() {
        return syllableTwo;
    }

    public void setSyllableTwo(String syllableTwo) {
        this.syllableTwo = syllableTwo;
    }
}
