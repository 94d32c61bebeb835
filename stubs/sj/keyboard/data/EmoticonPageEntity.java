/* Stand-in for the emoticon keyboard library (sj.keyboard / sj.emoji), which is not served: only the members the app calls. */
package sj.keyboard.data;

import java.util.List;

/** A page of emoticons: line rows of row cells. */
public class EmoticonPageEntity<T> extends PageEntity<EmoticonPageEntity> {

    public enum DelBtnStatus {
        GONE, FOLLOW, LAST;

        public boolean isShow() {
            return this != GONE;
        }
    }

    private List<T> mEmoticonList;
    private int mLine;
    private int mRow;
    private DelBtnStatus mDelBtnStatus = DelBtnStatus.GONE;

    public List<T> getEmoticonList() {
        return mEmoticonList;
    }

    public void setEmoticonList(List<T> emoticonList) {
        mEmoticonList = emoticonList;
    }

    public int getLine() {
        return mLine;
    }

    public void setLine(int line) {
        mLine = line;
    }

    public int getRow() {
        return mRow;
    }

    public void setRow(int row) {
        mRow = row;
    }

    public DelBtnStatus getDelBtnStatus() {
        return mDelBtnStatus;
    }

    public void setDelBtnStatus(DelBtnStatus delBtnStatus) {
        mDelBtnStatus = delBtnStatus;
    }
}
