/*
 * A grid of thirteen quick tool icons whose themed drawables fill mIcons in the same order as
 * mToolsTypes. applyTheme sets the background, loads the icons into a new adapter, attaches that
 * adapter and the item click listener, and turns off system click sounds. It has to run before
 * refresh or updateFloatIcon, which use the adapter and theme it sets. The layout methods change
 * the existing RelativeLayout parameters to set the height and to anchor the grid below either the
 * candidate view or the permission prompt view.
 */
package com.velvalia.hcicloudinput.ui.quickTools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.UITheme;

import unnamed.FeedbackManager;
import unnamed.IconGridAdapter;
import unnamed.QuickToolType;
import unnamed.QuickToolsClickListener;
import unnamed.ScrollTopRunnable;

public class QuickToolsGridView extends GridView {

    public OnQuickToolsActionListener actionListener;

    /**
     * Parallel to mToolsTypes: index 10 is FLOAT_MODE, the slot whose icon updateFloatIcon swaps.
     */
    public Drawable[] mIcons = new Drawable[13];

    public QuickToolType[] mToolsTypes = new QuickToolType[]{
            QuickToolType.FREQUENT_USED_SENTENCE,
            QuickToolType.CLIPBOARD,
            QuickToolType.VOICE_NOTE,
            QuickToolType.CONVINIENT_TRANSLATE,
            QuickToolType.OCR_BIZ_CARD,
            QuickToolType.OCR_TEXT,
            QuickToolType.MULTI_INPUT,
            QuickToolType.KEY_SOUND_SWITCH,
            QuickToolType.KEYBOARD_HEIGHT,
            QuickToolType.SKIN,
            QuickToolType.FLOAT_MODE,
            QuickToolType.SUGGEST_FEEDBACK,
            QuickToolType.MORE_SETTINGS
    };

    public UITheme theme;

    public QuickToolsGridView(Context context) {
        super(context);
    }

    public QuickToolsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickToolsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QuickToolsGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnQuickToolsActionListener(OnQuickToolsActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // 供点击监听器访问
    public static OnQuickToolsActionListener getActionListener(QuickToolsGridView view) {
        return view.actionListener;
    }

    public static QuickToolType[] getToolTypes(QuickToolsGridView view) {
        return view.mToolsTypes;
    }

    public static void playClickFeedback(QuickToolsGridView view) {
        view.playClickSound();
    }

    public IconGridAdapter adapter;

    /**
     * 应用主题
     *
     * @param theme
     */
    public void applyTheme(UITheme theme) {
        // The order matters here: loadIcons creates the adapter that setAdapter then attaches, so
        // swapping the two would attach the previous adapter or null.
        this.theme = theme;
        // 设置背景颜色
        setBackgroundColor(theme.getColorInt("quick_tools_bg"));

        // 设置数据
        loadIcons(theme);
        // 设置格子适配器
        setAdapter(adapter);
        // 设置点击事件处理器
        setClickHandler();

        // Turns off the system click sound; audible feedback is played through
        // playClickSound instead.
        setSoundEffectsEnabled(false);
    }


    public final void loadIcons(UITheme theme) {

        // A fresh adapter is built on each theme change, so the adapter reference held by this
        // view changes on each call.
        adapter = new IconGridAdapter(getContext(), theme);

        // Each index must match the tool type at the same index in mToolsTypes; the float mode
        // slot starts with its off icon.
        mIcons[0] = theme.getDrawable("icon_logo_phrase");
        mIcons[1] = theme.getDrawable("icon_board");
        mIcons[2] = theme.getDrawable("icon_voice");
        mIcons[3] = theme.getDrawable("icon_trans");
        mIcons[4] = theme.getDrawable("icon_ocr_card");
        mIcons[5] = theme.getDrawable("icon_ocr_text");
        mIcons[6] = theme.getDrawable("icon_screen");
        mIcons[7] = theme.getDrawable("icon_logo_sound");
        mIcons[8] = theme.getDrawable("icon_logo_kbheight");
        mIcons[9] = theme.getDrawable("icon_logo_skin");
        mIcons[10] = theme.getDrawable("icon_kbfloat_off");
        mIcons[11] = theme.getDrawable("icon_logo_sug");
        mIcons[12] = theme.getDrawable("icon_logo_setting");

        adapter.setIcons(mIcons);
    }

    /**
     * 设置点击事件处理器
     */
    public final void setClickHandler() {
        setOnItemClickListener(new QuickToolsClickListener(this));
    }

    /**
     * 设置这个View的高度
     *
     * @param height
     */
    public void setHeight(int height) {
        // Same as setCandidateHeight: anchors the grid below the candidate view without
        // refreshing.
        setCandidateHeight(height);
    }

    /**
     * 设置这个View的高度及其依附位置，并刷新
     * @param height
     * @param isInitLayout 是否依附于候选（否则位于权限提示视图下方）
     */
    public void updateLayout(int height, boolean isInitLayout) {
        // Unlike setHeight, this also refreshes, which makes the grid visible.
        setHeightAnchored(height,isInitLayout);
        refresh();
    }

    /**
     * 设置View的高度值
     *
     * @param height
     */
    public void setCandidateHeight(int height) {
        setHeightAnchored(height,true);
    }

    /**
     * 设置View的高度值
     *
     * @param height
     * isInitLayout 是否依附于候选（否则位于权限提示视图下方）
     */
    public final void setHeightAnchored(int height, boolean isInitLayout) {
        // Reuses the parameters the parent already set, so the view must be attached to a
        // RelativeLayout first; otherwise the cast fails or params is null.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        params.height = height;
        // addRule replaces the earlier BELOW anchor, so switching between the candidate view and
        // the permission prompt view needs no rule removal.
        if(isInitLayout)
            params.addRule(RelativeLayout.BELOW, R.id.candidate);
        else
            params.addRule(RelativeLayout.BELOW,R.id.quick_tool_permission_view);
        setLayoutParams(params);
    }

    /**
     * 播放点击音效反馈
     */
    public final void playClickSound() {
        FeedbackManager.getInstance().playSoundFeedback(0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 刷新布局
     */
    public void refresh() {
        // post queues the runnable on the view's message queue, so it runs later, after this
        // method returns.
        post(new ScrollTopRunnable(this));
        adapter.notifyDataSetChanged();
        this.setVisibility(VISIBLE);
    }

    /**
     * 修改浮动按键图标
     *
     * @param floatMode true 开启 false 关闭
     */
    public void updateFloatIcon(boolean floatMode) {
        // Reads theme, so applyTheme must have run first; otherwise theme is null.
        if (floatMode) {
            mIcons[10] = theme.getDrawable("icon_kbfloat_on");
        } else {
            mIcons[10] = theme.getDrawable("icon_kbfloat_off");
        }

        // The adapter rebinds its cells so the swapped float icon is shown.
        adapter.notifyDataSetChanged();
        invalidate();
    }
}
