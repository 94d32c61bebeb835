/*
 * Holds a parsed dictionary-check reply: a numeric code, plus a data part carrying a version
 * string and a download address.
 */
package com.velvalia.hcicloudinput.utils.updatedics.bean;

/**
 * Answer of the dictionary check: {"code":0,"data":{"version":"1.0.1","download":"http://..."}}.
 */
public class CheckDicsStatusBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String version;
        private String download;

        public String getVersion() { return version; }
        public String getDownload() { return download; }
    }
}
