/*
 * Draws an input-method candidate bar and turns touches on it into calls on
 * OnCandidateActionListener. When the candidate list is non-empty, it draws the words as a
 * horizontally scrollable row with a more or clear icon on the right. When the list is empty, it
 * draws six equal icon slots instead, or a back and a clipboard icon in clipboard mode. applyTheme
 * must run before the view is drawn or touched, because it creates the paint, background, icon
 * areas, touch listener and gesture detector; setHeight and setLandscape re-run it with the stored
 * theme. Touches pass from TouchHandler, which also times a 500 ms long press, into
 * CursorGestureDetector, whose GestureHandler callbacks select, click, scroll the row or step the
 * cursor.
 */
package com.velvalia.hcicloudinput.ui.CandidateView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.common.tools.ScreenUtil;
import com.velvalia.hcicloudinput.ui.UITheme;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.ConfigHolder;
import unnamed.CursorGestureDetector;
import unnamed.DensityUtil;
import unnamed.FeedbackManager;
import unnamed.LongPressTask;
import unnamed.Logger;
import unnamed.Preconditions;

public class CandidateView extends View
{
    private final String tag = CandidateView.class.getSimpleName();

    private Context context;
    /**
     * Kept so setLandscape and setHeight can rebuild the layout with the same theme.
     */
    private UITheme theme;

    private Paint paint;
    private OnCandidateActionListener actionListener;
    private CursorGestureDetector gestureDetector;

    private int textSize;
    private int textColor;
    private int selectedTextColor;
    private Drawable background;
    private Drawable highlightDrawable;

    /**
     * Layout width taken from the display metrics in applyTheme, not the measured width; the icon
     * slots, clip area and scroll limits all derive from it.
     */
    private int width;
    /**
     * Bar height, from the theme's candidate_height unless setHeight fixed it; it is also what
     * onMeasure reports when the parent gives no exact height.
     */
    private int height;
    private int marginLeft;
    private int moreRightMargin;
    private int itemGap;
    private int minItemWidth;

    /**
     * Running total of horizontal scroll, set back to 0 when new data arrive or a candidate is
     * clicked.
     */
    private int scrollOffset;

    /**
     * Set when a long press lands on the cursor slot and cleared on finger lift; while set, taps
     * are skipped and scrolls on the empty bar step the cursor.
     */
    private boolean cursorPressed = false;

    private IconArea logoIcon, emojiIcon, keyboardIcon;
    private IconArea cursorIcon, cursorLeftIcon, cursorRightIcon;
    private IconArea asrIcon;
    private IconArea clipboardIcon;
    private IconArea backIcon;
    private IconArea moreIcon, clearIcon;
    private IconArea closeIcon;
    private IconArea dividerIcon;

    /**
     * Once true, applyTheme keeps the height given to setHeight instead of reading the theme
     * dimension.
     */
    private boolean heightSet = false;

    /**
     * Words shown in the row; when empty or null, both drawing and taps switch to the icon bar.
     */
    private List<String> candidates = new ArrayList<String>();
    /**
     * One laid-out entry per candidate in the same order, so an item's index is the candidate
     * index passed to onCandidateSelected.
     */
    private final List<CandidateItem> items = new ArrayList<CandidateItem>();
    /**
     * -1 means no explicit choice, and then the first item is drawn in the selected color.
     */
    private int selectedIndex = -1;
    // 1: candidate list, 2: associate list
    private int displayMode;
    private boolean clipboardFlag = false;

    private boolean landscape;

    /**
     * While the candidate list is empty, swaps the six icon slots for the back and clipboard
     * icons.
     */
    private boolean clipboardMode;

    public CandidateView(Context context)
    {
        super(context);
        this.context = context;
    }

    public CandidateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public CandidateView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns the live list, not a copy; setCandidateData and setAssociateData replace the object,
     * so a reference kept from before goes stale.
     */
    public List<String> getCandidates()
    {
        return candidates;
    }

    private boolean hitLogoIcon(int x,int y)
    {
        return logoIcon.hitTest(x,y);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Background and icons are null until applyTheme has run. Bounds come from the width and
        // height fields, not the view's measured size.
        background.setBounds(0,0,width,height);
        background.draw(canvas);

        if (hasCandidates())
        {
            drawItems(canvas);
            // Only one of more or clear is drawn, chosen by display mode; both sit in the
            // rightmost slot.
            if ((displayMode == 1) && (null != moreIcon))
            {
                moreIcon.draw(canvas);
            }
            else
                if ((displayMode == 2) && (null != clearIcon))
                {
                    clearIcon.draw(canvas);
                }
            if(null != dividerIcon){
                dividerIcon.draw(canvas);
            }
        }
        else
        {
            // An exception while drawing the icon bar is printed and stops the remaining icons
            // from drawing in this frame.
            try{
                if(clipboardMode)
                {
                    backIcon.draw(canvas);
                    clipboardIcon.draw(canvas);
                }
                else
                {
                    logoIcon.draw(canvas);
                    emojiIcon.draw(canvas);
                    cursorIcon.draw(canvas);
                    // While the cursor icon is in moving state, the left and right arrows take the
                    // slots of the ASR and keyboard icons.
                    if(cursorIcon.moving)
                    {
                        cursorLeftIcon.draw(canvas);
                        cursorRightIcon.draw(canvas);
                    }
                    else
                    {
                        asrIcon.draw(canvas);
                        keyboardIcon.draw(canvas);
                    }
                    closeIcon.draw(canvas);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private boolean hitEmojiIcon(int x,int y)
    {
        return emojiIcon.hitTest(x,y);
    }
    private boolean hitKeyboardIcon(int x,int y)
    {
        return keyboardIcon.hitTest(x,y);
    }

    private boolean hitCursorIcon(int x,int y)
    {
        return cursorIcon.hitTest(x,y);
    }

    private boolean hitAsrIcon(int x,int y)
    {
        return asrIcon.hitTest(x,y);
    }

    private boolean hitMoreIcon(int x,int y)
    {
        return moreIcon.hitTest(x,y);
    }

    private boolean hitClearIcon(int x,int y)
    {
        return clearIcon.hitTest(x, y);
    }

    private boolean hitCloseIcon(int x,int y)
    {
        return closeIcon.hitTest(x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * The width is the spec's size whatever the spec mode.
     */
    private int measureWidth(int widthMeasureSpec)
    {
        return MeasureSpec.getSize(widthMeasureSpec);
    }

    /**
     * With an EXACTLY spec the parent's size wins; with any other mode the height field is
     * returned, even if it exceeds an AT_MOST limit.
     */
    private int measureHeight(int measureSpec)
    {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.EXACTLY)
        {
            result = specSize;
        }
        else
        {
            result = height;
        }
        return result;
    }

    public void refreshTextSize()
    {
        updatePaintTextSize();
    }

    /**
     * Only the paint changes; the textSize field and the positions of items already laid out keep
     * their old values until the next setCandidateData or setAssociateData. Before applyTheme the
     * paint is null and nothing happens.
     */
    private void updatePaintTextSize()
    {
        if (paint != null)
        {
            int textSizeLevel = ConfigHolder.getInstance().getConfig().getTextSizeLevel();
            int textSize = DensityUtil.toPixels(getContext(),textSizeLevel);
            paint.setTextSize(textSize);
        }
    }

    /**
     * Needs a theme applied beforehand, because it re-runs applyTheme with the stored one to
     * recompute width and slots; in landscape the bar is 80% of the display width, for example
     * 1536 of 1920 pixels.
     */
    public void setLandscape(boolean landscape)
    {
        this.landscape = landscape;

        invalidate();

        applyTheme(theme);
    }

    /**
     * The icon setters need applyTheme to have created the icons. The selected flag picks the
     * checked drawable state and is the value handed back to the listener on the next tap of that
     * icon.
     */
    public void setKBIconState(boolean state)
    {
        this.keyboardIcon.selected = state;

        invalidate();
    }

    public void setLogoIconState(boolean state)
    {
        this.logoIcon.selected = state;

        invalidate();
    }

    public void setCursorIconState(boolean state)
    {
        this.cursorIcon.selected = state;

        invalidate();
    }

    /**
     * Nothing here clears the flag; the touch-up callback clears it after a cursor long press, and
     * applyTheme resets it.
     */
    public void setCursorMoving()
    {
        this.cursorIcon.moving = true;

        invalidate();
    }

    public void setEmojiIconState(boolean state)
    {
        this.emojiIcon.selected = state;

        invalidate();
    }



    public void setAsrIconState(boolean state)
    {
        this.asrIcon.selected = state;

        invalidate();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l)
    {
        super.setOnTouchListener(l);
    }

    public void setOnCandidateActionListener(OnCandidateActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    /**
     * Needs a theme applied beforehand; applyTheme is re-run so every icon slot takes the new
     * height.
     */
    public void setHeight(int height)
    {
        this.height = height;
        this.heightSet = true;
        applyTheme(theme);
        requestLayout();
        invalidate();
    }

    public void setDisplayMode(int mode)
    {
        this.displayMode = mode;

        // Clearing the candidates switches drawing and taps to the icon bar. The list returned by
        // getCandidates is this same object, so its holder sees it emptied.
        candidates.clear();
        items.clear();

        invalidate();
    }

    /**
     * Lays candidates out left to right from marginLeft, each max(text width, minItemWidth) plus
     * itemGap wide, the next starting where the previous ends. With marginLeft 20, itemGap 30 and
     * minItemWidth 60, a word measuring 40 gets x 20 and width 90, and the next starts at 110. It
     * also leaves selectedIndex and the scroll offset at 0.
     */
    private void setListWithPosition(List<String> candidates)
    {
        items.clear();
        selectedIndex = 0;
        scrollOffset = 0;

        if ((null == candidates) || (candidates.size() == 0))
        {
            return;
        }

        int x = marginLeft;
        // baseline that centers the text vertically in the view
        int y = (int) ((height - paint.getTextSize()) / 2 - paint.ascent());

        // With height 120, text size 40 and an ascent of -37, the baseline computed above is (120
        // - 40) / 2 + 37 = 77.
        for (int i = 0; i < candidates.size(); i++)
        {

            int textWidth = 0;

            CandidateItem item = new CandidateItem();
            item.text = new String(candidates.get(i));
            item.displayText = item.text;

            // Uses the current paint, so applyTheme must have run; the width is truncated to whole
            // pixels.
            textWidth = (int) paint.measureText(item.displayText);

            if (textWidth < minItemWidth)
            {
                textWidth = minItemWidth;
            }

            item.x = x;
            item.y = y;
            item.width = textWidth + itemGap;

            items.add(item);

            x += textWidth + itemGap;
        }

    }

    /**
     * Copies the list, so later changes to the caller's list do not show, and a null list throws
     * from the ArrayList copy. Mode 1 shows the more icon on the right.
     */
    public void setCandidateData(List<String> candidates)
    {
        this.displayMode = 1;

        this.candidates = new ArrayList<String>(candidates);

        selectedIndex = -1;
        setListWithPosition(this.candidates);
        invalidate();
    }
    /**
     * Only affects the view while the candidate list is empty.
     */
    public void setClipboardState(boolean clipboard)
    {
        clipboardMode = clipboard;
        invalidate();
    }
    /**
     * Same as setCandidateData but with mode 2, which shows the clear icon instead of more.
     */
    public void setAssociateData(List<String> assoList)
    {
        this.displayMode = 2;

        this.candidates = new ArrayList<String>(assoList);

        selectedIndex = -1;
        setListWithPosition(this.candidates);
        invalidate();
    }
    /**
     * Clips off the rightmost slot so text never draws under the more or clear icon; with width
     * 1080 that slot is 180 wide and text stops at 900.
     */
    private void drawItems(Canvas canvas)
    {
        canvas.save();
        canvas.clipRect(0, 0, width - (moreIcon.right - moreIcon.left), height);
        Rect bounds = new Rect();

        for (int i = 0; i < items.size(); i++)
        {
            CandidateItem item = items.get(i);
            // drawing excludes the item where off screen
            if (item.getX() + item.width >= 0 && item.getX() <= width)
            {
                item.fillBounds(bounds);

                // With no explicit selection the first item gets the selected color.
                if(selectedIndex == -1 && i == 0)
                {
                    paint.setColor(selectedTextColor);
                }
                else if (selectedIndex != -1 && (selectedIndex == i))
                {
                    paint.setColor(selectedTextColor);
                }
                else
                {
                    paint.setColor(textColor);
                }
                canvas.drawText(item.displayText, item.x, item.y, paint);
            }
        }

        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void applyTheme(UITheme theme)
    {
        // This rebuilds every icon, which resets their selected and moving flags, and sets
        // displayMode to 1 the first time (a re-theme keeps it). It also installs a new touch
        // listener and gesture detector, which drops any pending cursor-move total.
        this.theme = theme;

        background = theme.getDrawable("candidate_bg");
        highlightDrawable = new ColorDrawable(theme.getColor("colorCandidateChoosedBg"));
        highlightDrawable.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused,
                android.R.attr.state_window_focused, android.R.attr.state_pressed });

        textColor = theme.getColor("colorCandidateText");
        selectedTextColor = theme.getColor("colorCandidateTxtSelect");

        textSize = DensityUtil.toPixels(getContext(),ConfigHolder.getInstance().getConfig().getTextSizeLevel());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        // Because the width comes from display metrics, the bar lays out as if it spans the
        // screen, or 80% of it, whatever size its parent measures.
        if(landscape)
            width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        else
            width = getContext().getResources().getDisplayMetrics().widthPixels;

        if (!heightSet)
        {
            height = (int) theme.getDimension("candidate_height");
        }

        // The bar is cut into six equal slots. With width 1080 each is 180 pixels: logo 0..180,
        // emoji 180..360, ASR 360..540, cursor 540..720, keyboard 720..900 and the right icons
        // 900..1080. Integer division drops any remainder at the right edge.
        int sw = width / 6;

        Drawable backLogo = theme.getDrawable(context.getResources().getResourceName(R.drawable.candidate_logo_selector));
        logoIcon = new IconArea(0, 0, sw, height,backLogo);

        Drawable backEmoji = theme.getDrawable(context.getResources().getResourceName(R.drawable.candidate_emoji_selector));
        emojiIcon = new IconArea(sw, 0, 2 * sw, height,backEmoji);

        Drawable backASR = theme.getDrawable(context.getResources().getResourceName(R.drawable.candidate_asr_selector));
        asrIcon = new IconArea(2 * sw, 0, 3 * sw, height,backASR);

        Drawable backCursorLeft = theme.getDrawable(context.getResources().getResourceName(R.drawable.candidate_cursor_moving_left));
        // The left arrow shares the ASR slot and the right arrow the keyboard slot; onDraw shows
        // one or the other by the cursor's moving flag.
        cursorLeftIcon = new IconArea(2 * sw, 0, 3 * sw, height,backCursorLeft);

        Drawable backCursor = theme.getDrawable(context.getResources().getResourceName(R.drawable.candidate_cursor_selector));
        cursorIcon = new IconArea(3 * sw, 0, 4 * sw, height,backCursor);

        Drawable backCursorRight = theme.getDrawable(context.getResources().getResourceName(R.drawable.candidate_cursor_moving_right));
        cursorRightIcon = new IconArea(4 * sw, 0, 5 * sw, height,backCursorRight);

        Drawable backKB = theme.getDrawable(context.getResources().getResourceName(R.drawable.candidate_keyboard_selector));
        keyboardIcon = new IconArea(4 * sw, 0, 5 * sw, height,backKB);

        Drawable backMore = theme.getDrawable("candidate_more");
        // More, clear and close all occupy the rightmost slot; display mode and whether candidates
        // exist decide which one is drawn and hit-tested.
        moreIcon = new IconArea(5 * sw, 0, 6 * sw, height,backMore);

        Drawable backDivider = theme.getDrawable("candidate_divider");
        // The divider starts at the rightmost slot's left edge and is as wide as its drawable;
        // onScroll ignores drags that start to the right of its left edge.
        dividerIcon = new IconArea(5 * sw, 0, 5 * sw + backDivider.getIntrinsicWidth(), height,backDivider);

        Drawable backClear = theme.getDrawable("candidate_clear");
        clearIcon = new IconArea(5 * sw, 0, 6 * sw, height,backClear);

        closeIcon = new IconArea(5 * sw, 0, 6 * sw, height,theme.getDrawable("candidate_close"));
        Drawable backArrow = theme.getDrawable("symbol_back_selector");
        // The back arrow sits against the right edge and the clipboard icon against the left edge,
        // each inset 19 dp and as wide as its drawable.
        backIcon = new IconArea(width - backArrow.getIntrinsicWidth() - ScreenUtil.dp2px(getContext(),19), 0, width - ScreenUtil.dp2px(getContext(),19), height, backArrow);
        Drawable clipboardDrawable = theme.getDrawable("icon_clipboard");
        clipboardIcon = new IconArea(ScreenUtil.dp2px(getContext(),19), 0, clipboardDrawable.getIntrinsicWidth()+ScreenUtil.dp2px(getContext(),19), height, clipboardDrawable);
        marginLeft = (int) theme.getDimension("candidate_data_margin_left");
        moreRightMargin = (int) theme.getDimension("candidate_data_margin_more_right");
        itemGap = (int) theme.getDimension("candidate_data_gap");
        minItemWidth = (int) theme.getDimension("candidate_data_min_width");
        if (displayMode == 0)
        {
            displayMode = 1;
        }
        // Each call installs a fresh listener and detector. Long press is turned off in the
        // detector; long presses come from TouchHandler's own 500 ms timer instead.
        setOnTouchListener(new TouchHandler());
        gestureDetector = new CursorGestureDetector(context, new GestureHandler());
        gestureDetector.setIsLongpressEnabled(false);



        invalidate();
    }

    /**
     * Decides both what onDraw shows and how handleClick reads a tap.
     */
    private boolean hasCandidates()
    {
        return candidates != null && candidates.size() > 0;
    }

    /**
     * Moves every item by the same amount; x is a float, so fractional distances add up instead of
     * being lost to truncation.
     */
    private void scrollItems(float distanceX)
    {
        if (items == null)
        {
            return;
        }

        for (int i = 0; i < items.size(); i++)
        {
            items.get(i).x -= distanceX;
        }

    }

    /**
     * Runs on touch-down, so the touched item changes color before the touch is known to be a tap;
     * it invalidates even when no candidates are shown.
     */
    private void onTouchSelect(int x, int y)
    {
        if (hasCandidates())
        {
            selectItemAt(x, y);
        }

        invalidate();
    }

    private void playClickSound()
    {
        FeedbackManager.getInstance().playSoundFeedback(0);

    }

    /**
     * Hit tests run in a fixed order and the first match wins. With candidates, the rightmost slot
     * fires more in mode 1 or clear in mode 2 before close is checked; other taps go to the items.
     * Without candidates, clipboard mode only checks the back icon, and otherwise each slot maps
     * to one callback carrying that icon's current selected flag. Slot tests use the fixed
     * rectangles, whatever is drawn there.
     */
    private void handleClick(int x, int y)
    {
        if (actionListener == null)
        {
            return;
        }

        if (hasCandidates())
        {
            if ((displayMode == 1) && hitMoreIcon(x, y))
            {
                actionListener.onMoreIconClick();
            }
            else
                if ((displayMode == 2) && hitClearIcon(x, y))
                {
                    actionListener.onClearIconClick();
                }
                else
                {
                    if (hitCloseIcon(x, y))
                    {
                        actionListener.onCloseIconClick();
                    }
                    else
                    {
                        clickItemAt(x, y);
                    }
                }

        }
        else
        {
            if(clipboardMode)
            {
                if(hitBackIcon(x,y))
                {
                    actionListener.onBackIconClick();
                }
            }
            else
            {
                if(hitLogoIcon(x,y))
                {
                    actionListener.onLogoIconClick(logoIcon.selected);
                }
                else
                if(hitEmojiIcon(x,y))
                {
                    actionListener.onEmojiIconClick(emojiIcon.selected);
                }
                else
                if (hitKeyboardIcon(x, y))
                {
                    actionListener.onKBIconClick(keyboardIcon.selected);
                }
                else
                if (hitCursorIcon(x, y))
                {
                    // A tap on the cursor slot fires nothing while a cursor long press is active,
                    // though the click sound still plays.
                    if (!cursorPressed)
                    {
                        actionListener.onCursorIconClick(cursorIcon.selected);
                    }

                }
                else
                if (hitAsrIcon(x, y))
                {
                    actionListener.onAsrIconClick(asrIcon.selected);
                }
                else
                if (hitCloseIcon(x, y))
                {
                    actionListener.onCloseIconClick();
                }
                else
                    return;
            }

        }
        // The sound plays for every tap that gets this far, including clipboard-mode taps that
        // missed the back icon and taps that hit no candidate; only a miss on the normal icon bar
        // returns before it.
        playClickSound();

    }
    private boolean hitBackIcon(int x,int y)
    {
        return backIcon.hitTest(x,y);
    }
    /**
     * Marks the item under the point as selected and sizes the highlight drawable to it. Points in
     * the rightmost slot are ignored in every display mode, so touching more or clear keeps the
     * current selection.
     */
    private void selectItemAt(int x, int y)
    {
        if (items == null)
        {
            return;
        }

        final int N = items.size();
        if (hitMoreIcon(x, y))
        {
            return;
        }

        Rect bounds = new Rect();

        for (int i = 0; i < N; i++)
        {
            CandidateItem item = items.get(i);

            item.fillBounds(bounds);

            if (bounds.contains(x, y))
            {
                selectedIndex = i;
                highlightDrawable.setBounds(bounds);
                return;
            }

        }

    }

    /**
     * Fires onCandidateSelected for the first item whose tap bounds contain the point, skipping
     * items scrolled wholly past the left edge. Nothing fires when the listener is null.
     */
    private void clickItemAt(int x, int y)
    {
        if (items == null)
        {
            return;
        }

        Rect bounds = new Rect();

        final int N = items.size();
        for (int i = 0; i < N; i++)
        {
            CandidateItem item = items.get(i);
            if (item.getX() + item.width >= 0)
            {
                item.fillBounds(bounds);

                // 第一个候选项的点击区域延伸到左边缘
                if (i == 0)
                {
                    bounds.left = 0;
                }
                if (bounds.contains(x, y))
                {
                    if (actionListener != null)
                    {
                        scrollOffset = 0;
                        actionListener.onCandidateSelected(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * A laid-out candidate: x is its left edge in view coordinates, shifted by scrolling; y is the
     * text baseline; width is the text width plus itemGap.
     */
    private class CandidateItem
    {
        String text;
        String displayText = "";
        int y;
        int width;

        float x;

        public int getX()
        {
            return (int) x;
        }

        /**
         * The tap rectangle is shifted left by half the gap, so each gap is split between
         * neighbours, and it is inset one pixel top and bottom. With x 20, width 90 and gap 30 it
         * spans 5..95, and the next item at x 110 starts at 95.
         */
        public Rect fillBounds(Rect bounds)
        {
            bounds.set(getX() - itemGap / 2, 1, getX() + width - itemGap / 2, height - 1);
            return bounds;
        }

    }

    /**
     * One fixed rectangle of the bar holding an icon drawable; the whole rectangle is the hit
     * area, while the drawable is drawn centred inside it.
     */
    private class IconArea
    {
        private int left;
        private int right;
        private int top;
        private int bottom;
        private Rect bounds;
        // 是否处于选中状态
        private boolean selected = false;

        private boolean moving = false;

        // 绘制图标资源
        Drawable icon;

        // 普通状态
        int[] stateEmpty = { android.R.attr.state_empty };
        // 选中状态
        int[] stateChecked = { android.R.attr.state_checked };
        // 光标移动状态
        int[] statePressed = { android.R.attr.state_pressed };

        IconArea(int left, int top, int right, int bottom,Drawable icon)
        {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.bounds = new Rect(left, top, right, bottom);
            this.icon = icon;
            this.selected = false;
            this.moving = false;
        }

        /**
         * The state order is selected, then moving, then plain. The icon keeps its intrinsic size
         * and is centred in the slot: a 96-pixel icon in a 180-pixel slot is offset by 42, while
         * an icon wider than its slot gets a negative offset and overhangs both sides.
         */
        public void draw(Canvas canvas)
        {
            // 重新设置绘制资源的绘制范围

            int slotWidth = right - left;
            int slotHeight = bottom - top;

            // 设置绘制资源的状态
            if (selected)
            {
                icon.setState(this.stateChecked);
            }
            else
            if(moving)
            {
                icon.setState(this.statePressed);
            }
            else
            {
                icon.setState(this.stateEmpty);
            }

            int iconHeight = icon.getIntrinsicHeight();
            int iconWidth = icon.getIntrinsicWidth();

            int offsetX = (slotWidth - iconWidth) / 2;
            int offsetY = (slotHeight - iconHeight) / 2;

            int left = this.left + offsetX;
            int top = this.top + offsetY;

            int right = left + iconWidth;
            int bottom = top + iconHeight;

            Rect rect = new Rect(left, top, right, bottom);
            icon.setBounds(rect);

            // 资源绘制
            icon.draw(canvas);
        }

        /**
         * Tests against the whole slot, not the smaller drawn icon.
         */
        public boolean hitTest(int x,int y)
        {
            Preconditions.check("iconAreaRect should not be null", bounds!=null);
            return bounds.contains(x, y);
        }
    }

    /**
     * Touch-down selects, a single tap clicks, and a scroll either moves the row or, during a
     * cursor long press on the empty bar, steps the cursor.
     */
    private class GestureHandler extends CursorGestureDetector.GestureCallback
    {

        /**
         * Accumulated scroll distance that must be reached before one cursor step fires.
         */
        private final int moveThreshold = 20;
        private int pendingMove = 0;
        private int lastDistance = 0;

        /**
         * Adds each step to pendingMove while its sign matches the previous step, with zero
         * counting as a match, and resets on a sign change. Once the total reaches 20 in size, the
         * next call fires one step and resets, dropping that call's distance. For steps of 8, 8,
         * 8, 8 the total goes 8, 16, 24, then the fourth call fires onCursorMovingLeft because the
         * total is positive.
         */
        private void moveCursor(int curX, int moveDisX)
        {
            Logger.debug(tag, "should moving detal = " + pendingMove);
            Logger.debug(tag, "should moving currentX = " + curX);
            Logger.debug(tag, "should moving distanceX = " + moveDisX);
            Logger.debug(tag, "should moving lastDistance = " + lastDistance);

            if (lastDistance * moveDisX >= 0)
            {
                // 累计移动后超过安全门限
                if (Math.abs(pendingMove) < moveThreshold)
                {
                    pendingMove += moveDisX;
                }
                else
                {
                    if (pendingMove > 0)
                    {
                        Logger.debug(tag, "should moving  cursor left");
                        actionListener.onCursorMovingLeft();
                    }
                    else
                    {
                        Logger.debug(tag, "should moving  cursor right");
                        actionListener.onCursorMovingRight();
                    }

                    pendingMove = 0;
                }
            }
            else
            {
                pendingMove = 0;
            }

            lastDistance = moveDisX;

        }

        /**
         * Only a held press on the cursor slot counts. It sets cursorPressed, which skips taps and
         * turns scrolls on the empty bar into cursor steps until the finger lifts. The slot is
         * tested even while candidates are shown.
         */
        @Override
        public void onLongPressTimingExtends(MotionEvent e)
        {
            Logger.info(tag, "onLongPressTimingExtends");
            int x = (int) e.getX();
            int y = (int) e.getY();

            if (hitCursorIcon(x, y))
            {
                cursorPressed = true;
                if (actionListener != null)
                {
                    actionListener.onCursorIconLongPress();
                }
            }
        }

        /**
         * Ends a cursor long press: clearing the moving flag brings back the ASR and keyboard
         * icons, and cursorPressed is cleared. Other touches are left alone.
         */
        @Override
        public void onTouchUpEventExtends(MotionEvent e)
        {
            Logger.info(tag, "onTouchUpEventExtends mIsCursorButtonPressed=" + cursorPressed);
            if (cursorPressed)
            {
                cursorIcon.moving = false;
                cursorPressed = false;
                invalidate();

            }
        }

        /**
         * Every touch-down highlights the item under it, if any, and is reported as handled.
         */
        @Override
        public boolean onDown(MotionEvent e)
        {
            Logger.info(tag, "onDown");
            int x = (int) e.getX();
            int y = (int) e.getY();

            onTouchSelect(x, y);

            return true;
        }

        /**
         * Flings are not handled; the row only moves through onScroll.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            Logger.info(tag, "onLongPress");
        }

        /**
         * Direction comes from the total displacement since touch-down, not from the sign of this
         * step's distanceX. Scrolling subtracts distanceX from every item's x, and true is
         * returned only for cursor steps.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {

            int downX = (int) e1.getX();
            int currentX = (int) e2.getX();
            Logger.info(tag, "onScroll downX" + downX + ",currX" + currentX + ", distanceX = " + distanceX);


            // With no candidates and a cursor long press active, scrolls step the cursor instead
            // of moving the row.
            if (!hasCandidates() && (cursorPressed) && (actionListener != null))
            {
                moveCursor(currentX, (int) distanceX);
                return true;
            }

            // Drags that start right of the divider's left edge, 900 for a 1080 width, never move
            // the row.
            if(downX >dividerIcon.left)
                return false;

            if (currentX - downX > 0)
            {
                Logger.info(tag, "右滑");
                if (items != null && items.size() > 0)
                {

                    // In this branch a step applies only if the first item's new x stays below
                    // marginLeft: with marginLeft 20 and the first item at 15, a distanceX of -10
                    // would give 25 and is skipped.
                    if (items.get(0).x - distanceX < marginLeft)
                    {
                        Logger.info(tag, "右滑 offX: " + scrollOffset);

                        scrollOffset -= distanceX;
                        scrollItems(distanceX);
                        invalidate();
                    }
                }
            }
            else
            if (currentX - downX < 0)
            {
                Logger.info(tag, "左滑");
                if (items != null && items.size() > 0)
                {
                    scrollOffset -= distanceX;
                    Logger.info(tag, "左滑 offX: " + scrollOffset);

                    int cnt = items.size();
                    if (cnt >= 1)
                    {
                        CandidateItem item = items.get(cnt - 1);

                        // Leftward scrolling stops once the last item's right edge is at or left
                        // of two thirds of the width, 720 for 1080. The check uses the position
                        // before this step, so the final step can pass that line, and scrollOffset
                        // is changed first and then undone when the limit is hit.
                        if (item.x + item.width <= (2 * width) / 3)
                        {
                            scrollOffset += distanceX;
                            Logger.info(tag, "左滑到头了offX:" + scrollOffset);
                            return false;
                        }
                    }

                    scrollItems(distanceX);
                    invalidate();
                }
            }

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
            Logger.info(tag, "onShowPress");
        }

        /**
         * Clicks are handled on finger lift and skipped while a cursor long press is active.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent ev)
        {
            Logger.info(tag, "onSingleTapUp");
            if (!cursorPressed)
            {
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                handleClick(x, y);
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            Logger.info(tag, "onDoubleTap");
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e)
        {
            Logger.info(tag, "onDoubleTapEvent");
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            Logger.info(tag, "onSingleTapConfirmed");
            return false;
        }
    }

    /**
     * Passes raw touches to the gesture detector and runs the long-press timer, since long press
     * is disabled in the detector itself.
     */
    public class TouchHandler implements View.OnTouchListener
    {
        /**
         * Milliseconds a press must last before the long-press timing is handed to the detector.
         */
        private final int longPressDelay = 500;
        private Timer longPressTimer;

        @Override
        public boolean onTouch(View view, MotionEvent me)
        {
            switch (me.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // A new java.util.Timer per press, whose task runs on the timer's own
                    // background thread. The down event is copied with obtain because the
                    // framework may recycle the original after dispatch.
                    longPressTimer = new Timer();
                    MotionEvent downEvent = MotionEvent.obtain(me);
                    longPressTimer.schedule(new LongPressTask(this, downEvent), longPressDelay);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    // This relies on an earlier ACTION_DOWN having created the timer. UP, OUTSIDE
                    // and CANCEL cancel it.
                    longPressTimer.cancel();
                    // The detector hears about the lift before the event itself is fed to it
                    // below.
                    gestureDetector.onTouchUp(me);
                    break;
            }

            // Every event, down and up included, also goes to the detector, and its result becomes
            // this listener's return value.
            return gestureDetector.onTouchEvent(me);
        }

        // LongPressTask posts here on the UI thread once the press has lasted longPressDelay.
        public void onLongPressTimeout(MotionEvent downEvent)
        {
            gestureDetector.onLongPressTiming(downEvent);
        }
    }
}
