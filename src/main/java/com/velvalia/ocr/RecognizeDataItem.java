/*
 * Mutable key/value pair; RecognizeData hands out these same objects, so setKey and setValue
 * change the stored row in place.
 */
package com.velvalia.ocr;

/** One row of a recognized card: its key (e.g. 移动电话) and value. */
public class RecognizeDataItem {
    private String key;
    private String value;

    public RecognizeDataItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
