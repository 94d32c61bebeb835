/* Stand-in for the emoticon keyboard library (sj.keyboard / sj.emoji), which is not served: only the members the app calls. */
package sj.keyboard.data;

import java.util.ArrayList;

import sj.keyboard.interfaces.PageViewInstantiateListener;

/** A set of emoticon pages; the builder cuts the emoticon list into pages of line x row cells. */
public class EmoticonPageSetEntity<T> extends PageSetEntity<EmoticonPageEntity> {

    final int mLine;
    final int mRow;
    final EmoticonPageEntity.DelBtnStatus mDelBtnStatus;
    final ArrayList<T> mEmoticonList;

    public EmoticonPageSetEntity(Builder<T> builder) {
        mLine = builder.line;
        mRow = builder.row;
        mDelBtnStatus = builder.delBtnStatus;
        mEmoticonList = builder.emoticonList;
        mIconUri = builder.iconUri;
        mSetName = builder.setName;
        mIsShowIndicator = builder.isShowIndicator;
        mPageEntityList = builder.pageEntityList;
    }

    public int getLine() {
        return mLine;
    }

    public int getRow() {
        return mRow;
    }

    public ArrayList<T> getEmoticonList() {
        return mEmoticonList;
    }

    public static class Builder<T> {
        protected int line;
        protected int row;
        protected EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;
        protected ArrayList<T> emoticonList;
        protected PageViewInstantiateListener pageViewInstantiateListener;
        protected String iconUri;
        protected String setName;
        protected boolean isShowIndicator = true;
        protected ArrayList<EmoticonPageEntity> pageEntityList = new ArrayList<>();

        public Builder setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder setShowDelBtn(EmoticonPageEntity.DelBtnStatus status) {
            this.delBtnStatus = status;
            return this;
        }

        public Builder setEmoticonList(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder setIPageViewInstantiateItem(PageViewInstantiateListener listener) {
            this.pageViewInstantiateListener = listener;
            return this;
        }

        public Builder setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public Builder setSetName(String setName) {
            this.setName = setName;
            return this;
        }

        public Builder setShowIndicator(boolean showIndicator) {
            this.isShowIndicator = showIndicator;
            return this;
        }

        @SuppressWarnings("unchecked")
        public EmoticonPageSetEntity<T> build() {
            int size = emoticonList == null ? 0 : emoticonList.size();
            // A shown delete button takes the last cell of each page.
            int perPage = line * row - (delBtnStatus.isShow() ? 1 : 0);
            int pages = perPage <= 0 ? 0 : (size + perPage - 1) / perPage;
            for (int i = 0; i < pages; i++) {
                EmoticonPageEntity<T> page = new EmoticonPageEntity<>();
                page.setLine(line);
                page.setRow(row);
                page.setDelBtnStatus(delBtnStatus);
                page.setEmoticonList(new ArrayList<>(emoticonList.subList(i * perPage, Math.min(size, (i + 1) * perPage))));
                page.setIPageViewInstantiateItem(pageViewInstantiateListener);
                pageEntityList.add(page);
            }
            return new EmoticonPageSetEntity<>(this);
        }
    }
}
