/*
 * Shows five keyboard-type radio buttons in a grid of four equal cells per row and reports which
 * one the user taps. Construction calls createButtons, which adds the buttons in KbType order and
 * gives each a view id equal to its type code, so a tapped view's id is the type passed to
 * onKBChoosen. A tap does not change currentSelectedKbType; the owner sets it through
 * setCurrentSelectedKbType or applyTheme, and both also check the matching button. applyTheme
 * supplies the row margin and icons that onLayout and the buttons depend on.
 */
package com.velvalia.hcicloudinput.ui.KeyBoardsSelect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.UITheme;

import unnamed.FeedbackManager;

public class KeyboardRadioGroup extends RadioGroup {

    /**
     * Type last set through setCurrentSelectedKbType or applyTheme; taps leave it unchanged.
     */
    public int currentSelectedKbType;
    /**
     * Receives the chosen type; while it is null, taps produce neither sound nor callback.
     */
    public KBRadioGroupActionListener actionListener;

    public ClickListener clickListener;

    //键盘切换选项按钮
    public RadioButton pinyinT9Button;
    public RadioButton pinyin26Button;
    public RadioButton hwWinButton;
    public RadioButton hwFullButton;
    public RadioButton en26Button;

    //是否隐藏手写全键盘选项
    public boolean hwFullHidden;

    /**
     * Vertical gap in pixels above each row, truncated from the theme's float value; it is zero
     * until applyTheme runs.
     */
    public int rowMargin;

    public KeyboardRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        createButtons();
    }

    public KeyboardRadioGroup(Context context) {
        super(context);
        createButtons();
    }

    // 创建键盘选择切换的按钮
    public final void createButtons() {

        // One shared listener serves every button, since it reads the type from the clicked view's
        // id.
        clickListener = new ClickListener();

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        pinyinT9Button = new RadioButton(getContext());
        addView(pinyinT9Button, params);
        // The id must stay equal to the KbType code, because the click listener passes v.getId()
        // on as the type.
        pinyinT9Button.setId(KbType.PINYIN_T9);
        pinyinT9Button.setOnClickListener(clickListener);
        // The system click sound is off because playClickSound plays the app's own feedback.
        pinyinT9Button.setSoundEffectsEnabled(false);

        pinyin26Button = new RadioButton(getContext());
        pinyin26Button.setId(KbType.PINYIN_26);
        pinyin26Button.setOnClickListener(clickListener);
        pinyin26Button.setSoundEffectsEnabled(false);
        addView(pinyin26Button, params);

        hwWinButton = new RadioButton(getContext());
        hwWinButton.setId(KbType.HW_WIN);
        hwWinButton.setOnClickListener(clickListener);
        hwWinButton.setSoundEffectsEnabled(false);
        addView(hwWinButton, params);

        hwFullButton = new RadioButton(getContext());
        hwFullButton.setId(KbType.HW_FULL);
        hwFullButton.setOnClickListener(clickListener);
        hwFullButton.setSoundEffectsEnabled(false);
        addView(hwFullButton, params);

        en26Button = new RadioButton(getContext());
        en26Button.setId(KbType.EN_26);
        en26Button.setOnClickListener(clickListener);
        en26Button.setSoundEffectsEnabled(false);
        addView(en26Button, params);

        // Pinyin 26 stays the default selection until the owner sets another type.
        pinyin26Button.setChecked(true);
        setCurrentSelectedKbType(KbType.PINYIN_26);
    }

    /**
     * The height is applied as RelativeLayout params with a rule that places the group below the
     * view with id candidate, replacing any earlier layout params.
     */
    public final void applyLayoutHeight(int layoutHeight) {

        RelativeLayout.LayoutParams kbSelectLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
        kbSelectLayoutParams.addRule(RelativeLayout.BELOW, R.id.candidate);
        setLayoutParams(kbSelectLayoutParams);
    }


    /**
     * Checking one direct child of a RadioGroup unchecks the previously checked one; an unknown
     * type leaves the current check as it is.
     */
    public final void checkButtonForType(int kbType) {

        switch (kbType) {

            case KbType.PINYIN_T9:
                pinyinT9Button.setChecked(true);
                break;

            case KbType.PINYIN_26:
                pinyin26Button.setChecked(true);
                break;

            case KbType.HW_WIN:
                hwWinButton.setChecked(true);
                break;

            case KbType.HW_FULL:
                hwFullButton.setChecked(true);
                break;

            case KbType.EN_26:
                en26Button.setChecked(true);
                break;

            default:
                break;
        }
    }

    //隐藏手写全键盘选项
    public void setHwFullHidden(boolean hide) {
        // Removing the full handwriting button moves the English button into its cell; re-adding
        // it at index HW_FULL (3) puts it back between the window handwriting and English buttons
        // when the first three are present.
        hwFullHidden = hide;

        if (hwFullHidden) {
            removeView(hwFullButton);

        } else {
            addView(hwFullButton, KbType.HW_FULL);
        }

        // 重新requestLayout
        requestLayout();
    }

    public void showWithHeight(int layoutHeight) {

        // Params are set before the view becomes visible, so it first appears at the new height.
        applyLayoutHeight(layoutHeight);

        show();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public int getCurrentSelectedKbType() {
        return currentSelectedKbType;
    }

    /**
     * Places visible children left to right in cells one quarter of the width wide, wrapping to a
     * new row after four; each child's right edge sits on its cell's right edge, and its box is
     * widened by half the spare cell width.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int preRight = 0;
        int preBottom = 0;

        int rectWidth = r - l;

        int rowCount = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                int singleCellWidth = rectWidth / 4;
                preRight = preRight + singleCellWidth;
                // Bottom of the current row: each row adds the margin plus the height of the child
                // being placed, so rows stack by that child's height.
                preBottom = (rowMargin + childHeight) * rowCount + (rowMargin + childHeight);

                int childcellWidth = childWidth + (singleCellWidth - childWidth) / 2;


                // Example with width 400, a 60x50 child and margin 10: cell 100 and box width 80,
                // so the first child gets (20, 10, 100, 60); the fifth child pushes preRight to
                // 500, wraps to 100 on row 1 and gets (20, 70, 100, 120).
                if (preRight > rectWidth) {
                    preRight = singleCellWidth;

                    // Keeps the first child in row zero even if it alone overflows the width.
                    if (i != 0) {
                        rowCount++;
                    }
                    preBottom = (rowMargin + childHeight) * rowCount + (rowMargin + childHeight);
                }
                child.layout(preRight - childcellWidth, preBottom - childHeight, preRight, preBottom);
            }
        }
    }

    /**
     * Children are measured with spec 0, which is UNSPECIFIED with size 0, so each takes its
     * natural size; the group takes the sizes of the given specs whatever their mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                childView.measure(0, 0);
            }
        }
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Stores the type and checks its button together, so the field and the visible selection stay
     * in step.
     */
    public void setCurrentSelectedKbType(int kbType) {
        currentSelectedKbType = kbType;
        checkButtonForType(kbType);
    }

    public void setKBRadioGroupActionListener(KBRadioGroupActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void applyTheme(UITheme uiTheme, int curKbType) {

        // Sets the type the same way as setCurrentSelectedKbType before styling.
        currentSelectedKbType = curKbType;
        checkButtonForType(curKbType);

        rowMargin = (int) uiTheme.getFloat("keyboard_radiogroup_row_margin");

        //设置背景色
        setBackgroundColor(uiTheme.getColorInt("kb_select_bg"));

        //设置按钮样式
        pinyinT9Button.setButtonDrawable(uiTheme.getDrawable("icon_kb_cn_v9_selector"));
        pinyin26Button.setButtonDrawable(uiTheme.getDrawable("icon_kb_cn_selector"));
        hwWinButton.setButtonDrawable(uiTheme.getDrawable("icon_kb_hw_win_selector"));
        hwFullButton.setButtonDrawable(uiTheme.getDrawable("icon_kb_hw_full_selector"));
        en26Button.setButtonDrawable(uiTheme.getDrawable("icon_kb_en_selector"));
    }

    private class ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The RadioButton's own check state still toggles on a tap without a listener; only
            // the sound and the callback are skipped.
            if (actionListener != null) {

                playClickSound();

                int kbType = v.getId();
                actionListener.onKBChoosen(kbType);
            }
        }
    }

    /**
     * Plays the app's sound feedback through the FeedbackManager singleton.
     */
    public final void playClickSound() {
        FeedbackManager.getInstance().playSoundFeedback(0);
    }
}
