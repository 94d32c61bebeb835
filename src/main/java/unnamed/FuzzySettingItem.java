/*
 * Row model of the fuzzy pinyin settings list. key and title are fixed, and checked is the only
 * field that changes, through setChecked.
 */
package unnamed;

/**
 * One row of the fuzzy pinyin screen: "all" or one pair key of KbSdkEngine.fuzzyMap.
 */
public class FuzzySettingItem {
    public final String key;
    public final String title;
    public boolean checked;

    public FuzzySettingItem(String key, String title, boolean checked) {
        this.key = key;
        this.title = title;
        this.checked = checked;
    }

    public String getKey() { return key; }
    public String getTitle() { return title; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
