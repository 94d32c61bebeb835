// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.kb.KbQueryInfo.
package com.velvalia.hcicloudsdk.common.kb;

public class KbQueryInfo {
    private String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
