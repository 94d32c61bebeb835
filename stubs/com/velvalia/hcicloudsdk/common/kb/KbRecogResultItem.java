// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem: one
// candidate (result text, the input it consumed as symbols, per-character match items).
package com.velvalia.hcicloudsdk.common.kb;

import java.util.ArrayList;

public class KbRecogResultItem {
    private String result;
    private String symbols;
    private int matchItemCount;
    private ArrayList<KbResultMatchItem> matchItemList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSymbols() {
        return symbols;
    }

    public void setSymbols(String symbols) {
        this.symbols = symbols;
    }

    public int getMatchItemCount() {
        return matchItemCount;
    }

    public void setMatchItemCount(int matchItemCount) {
        this.matchItemCount = matchItemCount;
    }

    public ArrayList<KbResultMatchItem> getMatchItemList() {
        return matchItemList;
    }

    public void setMatchItemList(ArrayList<KbResultMatchItem> matchItemList) {
        this.matchItemList = matchItemList;
    }
}
