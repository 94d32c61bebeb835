/*
 * Keeps one card's recognized rows per field as insertion-ordered lists, along with static tables
 * giving each field's display label and the keys its rows may take. Rows are addressed by field
 * plus position in that field's list. The getters return the stored RecognizeDataItem objects
 * themselves, so changing one through its setters changes the card.
 */
package com.velvalia.ocr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a recognized card, grouped by field: contact, phone, e-mail, company (also the
 * catch-all: QQ, postcode), homepage and address.
 */
public class RecognizeData {
    /**
     * The static block pairs labels and candidates with FIELDS[0] to FIELDS[5] by position, so
     * reordering this array reassigns them to other fields.
     */
    public static final String[] FIELDS = {"contact", "phone", "email", "company", "homepage", "address"};

    public static final Map<String, String> FIELD_TEXT_MAP = new HashMap<>();
    /**
     * Lists the keys a row of each field may take; EditKeyActivity offers these as its choices.
     */
    public static final Map<String, String[]> FIELD_CANDIDATE_ARRAY_MAP = new HashMap<>();

    static {
        FIELD_TEXT_MAP.put(FIELDS[0], "联系人");
        FIELD_TEXT_MAP.put(FIELDS[1], "电话");
        FIELD_TEXT_MAP.put(FIELDS[2], "邮箱");
        FIELD_TEXT_MAP.put(FIELDS[3], "公司信息");
        FIELD_TEXT_MAP.put(FIELDS[4], "主页");
        FIELD_TEXT_MAP.put(FIELDS[5], "地址");
        FIELD_CANDIDATE_ARRAY_MAP.put(FIELDS[0], new String[]{"姓名"});
        FIELD_CANDIDATE_ARRAY_MAP.put(FIELDS[1], new String[]{"移动电话", "工作电话", "住宅电话", "工作传真", "住宅传真", "其他"});
        FIELD_CANDIDATE_ARRAY_MAP.put(FIELDS[2], new String[]{"工作邮箱", "家庭邮箱", "其他"});
        FIELD_CANDIDATE_ARRAY_MAP.put(FIELDS[3], new String[]{"职位", "公司", "部门", "QQ", "邮编"});
        FIELD_CANDIDATE_ARRAY_MAP.put(FIELDS[4], new String[]{"主页", "博客", "FTP", "其他"});
        FIELD_CANDIDATE_ARRAY_MAP.put(FIELDS[5], new String[]{"公司地址", "家庭地址", "其他"});
    }

    /**
     * LinkedHashMap keeps fields in the order their first row was added, and each list keeps rows
     * in add order, allowing duplicate keys and values.
     */
    private final Map<String, List<RecognizeDataItem>> data = new LinkedHashMap<>();

    public void addData(String field, String key, String value) {
        // A field's list is created on its first row.
        List<RecognizeDataItem> list = data.get(field);
        if (list == null) {
            list = new ArrayList<>();
            data.put(field, list);
        }
        list.add(new RecognizeDataItem(key, value));
    }

    /** The field's rows, or null when it has none yet. */
    public List<RecognizeDataItem> getData(String field) {
        // Returns the live list, so adding or removing through it changes the card. After delData
        // removes a field's last row the empty list stays, so this then returns an empty list, not
        // null.
        return data.get(field);
    }

    /** The field's rows with this key (possibly none). */
    public List<RecognizeDataItem> getData(String field, String key) {
        // Builds a new list on every call, empty rather than null when nothing matches; its items
        // are still the stored rows.
        List<RecognizeDataItem> result = new ArrayList<>();
        List<RecognizeDataItem> list = data.get(field);
        if (list != null) {
            for (RecognizeDataItem item : list) {
                if (item.getKey().equals(key)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public RecognizeDataItem getDataItem(String field, int index) {
        List<RecognizeDataItem> list = data.get(field);
        // A negative or out-of-range index, or a field with no rows, gives null instead of
        // throwing.
        return (list != null && index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    /** The field's first row with this key, or null. */
    public RecognizeDataItem getDataItem(String field, String key) {
        List<RecognizeDataItem> list = getData(field, key);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The value of the field's first row with this key, or null. */
    public String getValue(String field, String key) {
        RecognizeDataItem item = getDataItem(field, key);
        return item == null ? null : item.getValue();
    }

    public void updateValue(String field, int index, String value) {
        RecognizeDataItem item = getDataItem(field, index);
        // A bad field or index is silently ignored, both here and in updateKey.
        if (item != null) {
            item.setValue(value);
        }
    }

    public void updateKey(String field, int index, String key) {
        RecognizeDataItem item = getDataItem(field, index);
        if (item != null) {
            item.setKey(key);
        }
    }

    public void delData(String field, int index) {
        List<RecognizeDataItem> list = data.get(field);
        if (list != null && index >= 0 && index < list.size()) {
            // Later rows shift down by one: removing index 1 of rows 0–2 makes the old row 2 index
            // 1, so an index kept from before now points at a different row.
            list.remove(index);
        }
    }
}
