/* Stand-in for the emoticon keyboard library (sj.keyboard / sj.emoji), which is not served: only the members the app calls. */
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.UUID;

/** A named set of pages (one toolbar icon). */
public class PageSetEntity<T extends PageEntity> {

    protected final String uuid = UUID.randomUUID().toString();
    protected boolean mIsShowIndicator = true;
    protected String mIconUri;
    protected String mSetName;
    protected ArrayList<T> mPageEntityList = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public int getPageCount() {
        return mPageEntityList == null ? 0 : mPageEntityList.size();
    }

    public String getIconUri() {
        return mIconUri;
    }

    public String getSetName() {
        return mSetName;
    }

    public boolean isShowIndicator() {
        return mIsShowIndicator;
    }

    public ArrayList<T> getPageEntityList() {
        return mPageEntityList;
    }
}
