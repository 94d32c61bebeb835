/* Stand-in for the emoticon keyboard library (sj.keyboard / sj.emoji), which is not served: only the members the app calls. */
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.imageloader.ImageBase;

/** Bar of set buttons (scrolling) with fixed views at its right end. */
public class EmoticonsToolBarView extends LinearLayout {

    protected final HorizontalScrollView hsv_toolbar;
    protected final LinearLayout ly_tool;
    protected final ArrayList<View> mToolBtnList = new ArrayList<>();
    protected OnToolBarItemClickListener mItemClickListeners;
    protected boolean mNight;
    protected String mSelectedUuid;

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hsv_toolbar = new HorizontalScrollView(context);
        hsv_toolbar.setHorizontalScrollBarEnabled(false);
        ly_tool = new LinearLayout(context);
        ly_tool.setOrientation(HORIZONTAL);
        hsv_toolbar.addView(ly_tool, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(hsv_toolbar, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** A button for the set: its name, or its icon when it has none; a tap reports the set. */
    public void addToolItemView(final PageSetEntity pageSetEntity) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, 0, pad, 0);
        if (!TextUtils.isEmpty(pageSetEntity.getSetName())) {
            item.setText(pageSetEntity.getSetName());
        } else {
            // In the library every button shows the set's icon through its image loader, which
            // also reads file and assets uris; this stub shows the set name instead when there is
            // one, and resolves an icon only from a drawable uri.
            String name = ImageBase.Scheme.DRAWABLE.crop(pageSetEntity.getIconUri());
            int res = name == null ? 0 : getResources().getIdentifier(name, "drawable", getContext().getPackageName());
            if (res != 0) {
                item.setBackgroundResource(res);
            }
        }
        item.setTag(pageSetEntity);
        item.setSoundEffectsEnabled(false);
        item.setOnClickListener(v -> {
            if (mItemClickListeners != null) {
                mItemClickListeners.onToolBarItemClick((PageSetEntity) v.getTag());
            }
        });
        ly_tool.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mToolBtnList.add(item);
        updateColors();
    }

    public void addRightFixedToolItemView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setToolBtnSelect(String uuid) {
        mSelectedUuid = uuid;
        for (View btn : mToolBtnList) {
            boolean selected = ((PageSetEntity) btn.getTag()).getUuid().equals(uuid);
            btn.setSelected(selected);
            if (selected) {
                hsv_toolbar.smoothScrollTo(btn.getLeft(), 0);
            }
        }
        updateColors();
    }

    /** Night colours: light text on a dark selected cell. */
    public void setNight(boolean night) {
        mNight = night;
        updateColors();
    }

    protected void updateColors() {
        for (View btn : mToolBtnList) {
            if (btn instanceof TextView) {
                ((TextView) btn).setTextColor(mNight ? Color.parseColor("#E0E0E0") : Color.parseColor("#333333"));
            }
            if (btn.isSelected()) {
                btn.setBackgroundColor(mNight ? Color.parseColor("#4A4A4A") : Color.parseColor("#DADADA"));
            } else if (btn instanceof TextView && ((TextView) btn).getText().length() > 0) {
                btn.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.mItemClickListeners = listener;
    }

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }
}
