/* Stand-in for the emoticon keyboard library (sj.keyboard / sj.emoji), which is not served: only the members the app calls. */
package sj.keyboard.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;

/** The cells of one emoticon page; each cell is bound by the display listener. */
public class EmoticonsAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final EmoticonPageEntity mEmoticonPageEntity;
    protected final EmoticonClickListener mOnEmoticonClickListener;
    protected final ArrayList<T> mData = new ArrayList<>();
    protected EmoticonDisplayListener mOnDisPlayListener;
    protected int mItemHeight;
    protected int mDelbtnPosition = -1;

    @SuppressWarnings("unchecked")
    public EmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        this.mContext = context;
        this.mEmoticonPageEntity = emoticonPageEntity;
        this.mOnEmoticonClickListener = onEmoticonClickListener;
        mData.addAll(emoticonPageEntity.getEmoticonList());
        if (emoticonPageEntity.getDelBtnStatus().isShow()) {
            // The delete cell is the last cell of the page (LAST) or follows the emoticons (FOLLOW).
            mDelbtnPosition = emoticonPageEntity.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST
                    ? emoticonPageEntity.getLine() * emoticonPageEntity.getRow() - 1 : mData.size();
        }
    }

    public void setOnDisPlayListener(EmoticonDisplayListener displayListener) {
        this.mOnDisPlayListener = displayListener;
    }

    public void setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        return mDelbtnPosition < 0 ? mData.size() : mDelbtnPosition + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder(mContext);
            convertView = viewHolder.rootView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Without a height given, each of the page's lines gets an equal share of the laid-out page.
        int itemHeight = mItemHeight > 0 || mEmoticonPageEntity.getLine() <= 0 ? mItemHeight : parent.getHeight() / mEmoticonPageEntity.getLine();
        // A recycled cell keeps the grid's own params (a new set would drop the grid's mark to attach it to the window).
        if (itemHeight > 0 && convertView.getLayoutParams() != null) {
            convertView.getLayoutParams().height = itemHeight;
        } else if (itemHeight > 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        boolean isDelBtn = position == mDelbtnPosition;
        if (mOnDisPlayListener != null) {
            mOnDisPlayListener.onBindView(position, parent, viewHolder, getItem(position), isDelBtn);
        }
        return convertView;
    }

    /** One cell: a root holding an image (icons) and a text (emoji glyphs). */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ly_root;
        public ImageView iv_emoticon;
        public TextView tv_emoticon;

        public ViewHolder(Context context) {
            ly_root = new LinearLayout(context);
            ly_root.setGravity(Gravity.CENTER);
            iv_emoticon = new ImageView(context);
            tv_emoticon = new TextView(context);
            tv_emoticon.setGravity(Gravity.CENTER);
            tv_emoticon.setTextSize(24);
            ly_root.addView(iv_emoticon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ly_root.addView(tv_emoticon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView = ly_root;
        }
    }
}
