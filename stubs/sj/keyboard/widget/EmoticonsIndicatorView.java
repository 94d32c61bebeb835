/* Stand-in for the emoticon keyboard library (sj.keyboard / sj.emoji), which is not served: only the members the app calls. */
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import sj.keyboard.data.PageSetEntity;

/** One dot per page of the current set; the current page's dot is dark. */
public class EmoticonsIndicatorView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#C8C8C8");
    private static final int COLOR_SELECT = Color.parseColor("#6E6E6E");

    public EmoticonsIndicatorView(Context context) {
        this(context, null);
    }

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void playTo(int position, PageSetEntity pageSetEntity) {
        if (!checkPageSetEntity(pageSetEntity)) {
            return;
        }
        updateIndicatorCount(pageSetEntity.getPageCount());
        for (int i = 0; i < getChildCount(); i++) {
            setDot(getChildAt(i), i == position);
        }
    }

    public void playBy(int startPosition, int nextPosition, PageSetEntity pageSetEntity) {
        if (!checkPageSetEntity(pageSetEntity)) {
            return;
        }
        updateIndicatorCount(pageSetEntity.getPageCount());
        if (startPosition >= 0 && startPosition < getChildCount()) {
            setDot(getChildAt(startPosition), false);
        }
        if (nextPosition >= 0 && nextPosition < getChildCount()) {
            setDot(getChildAt(nextPosition), true);
        }
    }

    protected boolean checkPageSetEntity(PageSetEntity pageSetEntity) {
        if (pageSetEntity != null && pageSetEntity.isShowIndicator()) {
            setVisibility(VISIBLE);
            return true;
        }
        setVisibility(INVISIBLE);
        return false;
    }

    protected void updateIndicatorCount(int count) {
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        while (getChildCount() < count) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i < count ? VISIBLE : GONE);
        }
    }

    protected void setDot(View dot, boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(selected ? COLOR_SELECT : COLOR_NORMAL);
        dot.setBackground(shape);
        dot.setSelected(selected);
    }
}
