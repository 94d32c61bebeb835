/*
 * An emoji keyboard panel that inflates a paged emoji grid with a page indicator and a toolbar,
 * and adds back and delete buttons on the toolbar's right. initViews builds five emoji page sets
 * from EmojiData and registers them with both the toolbar and the paging view. Toolbar taps switch
 * the pager, and paging moves the indicator and toolbar selection. Emoji taps, back and delete are
 * passed to a single onEmojiActionListener. Long-pressing delete raises isLongPressDelete and
 * posts a message to a Handler driven by EmojiHandlerCallback. The static accessors expose that
 * state to the callback.
 */
package com.velvalia.hcicloudinput.ui.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.UITheme;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import sj.emoji.EmojiBean;
import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;
import sj.keyboard.interfaces.PageViewInstantiateListener;
import sj.keyboard.utils.imageloader.ImageBase;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;

import unnamed.EmojiData;
import unnamed.EmojiDisplayListener;
import unnamed.EmojiHandlerCallback;
import unnamed.EmoticonPageInstantiator;
import unnamed.FeedbackManager;

/**
 * 表情页
 */
public class EmojiView extends FrameLayout implements EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener, View.OnClickListener, View.OnLongClickListener {

    public Context context;

    public View funcLayout; //表情、小圆点和底下的工具条（EmoticonsToolBarView）的容器
    public EmoticonsFuncView funcView; //表情
    public EmoticonsIndicatorView indicatorView; //表情的小圆点
    public EmoticonsToolBarView toolBarView; //表情的工具条

    /**
     * Set by applyTheme from the theme's "more_candidate_height" float, truncated to int.
     */
    public int candidateHeight = 0;

    public View inflatedView;
    public View emojiToolsView; //工具条右侧的返回和删除按钮
    public ImageButton backButton;
    public ImageButton deleteButton;
    public View firstDivider;
    public View secondDivider;
    /**
     * Height from the last onMeasure, or 0 when the parent did not give an exact height.
     */
    public int measuredHeight;

    /**
     * True while delete is held after a long press. It is cleared by a plain delete click and by
     * ACTION_UP/ACTION_OUTSIDE in onInterceptTouchEvent.
     */
    public boolean isLongPressDelete = false;
    /**
     * Created last in initViews with a callback bound to this view. Long-press delete messages go
     * through it.
     */
    public Handler handler;
    public int delayMillis = 100;

    public interface onEmojiActionListener {
        void onEmojiClick(String s);

        void onEmojiBack();//返回

        void onEmojiDelete(); //删除
    }

    public static int displayMode = 1;
    /**
     * May be null. Each notify method and the emoji click path check for null before calling it.
     */
    public onEmojiActionListener emojiActionListener;

    public EmojiView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    // 供外部回调类访问
    public static onEmojiActionListener actionListenerOf(EmojiView view) {
        return view.emojiActionListener;
    }

    public static void playClickSoundOf(EmojiView view) {
        view.playClickSound();
    }

    public static boolean isLongPressDeleteOf(EmojiView view) {
        return view.isLongPressDelete;
    }

    public static Handler handlerOf(EmojiView view) {
        return view.handler;
    }

    public static void notifyDeleteOf(EmojiView view) {
        view.notifyDelete();
    }

    public final void initToolsView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then attached to the toolbar's right side at the end of this
        // method.
        emojiToolsView = layoutInflater.inflate(R.layout.emoji_tools, null);
        backButton = (ImageButton) emojiToolsView.findViewById(R.id.btn_emoji_back);
        deleteButton = (ImageButton) emojiToolsView.findViewById(R.id.btn_emoji_del);
        firstDivider = emojiToolsView.findViewById(R.id.divider1);
        secondDivider = emojiToolsView.findViewById(R.id.divider2);

        // System click sounds are off because each handler calls playClickSound, which plays the
        // app's own feedback sound.
        deleteButton.setSoundEffectsEnabled(false);
        backButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(view -> {
            notifyBack();
            playClickSound();

        });

        deleteButton.setOnClickListener(view -> {
            // Clearing the flag here stops any long-press repeat once a normal tap happens.
            isLongPressDelete = false;
            notifyDelete();
            playClickSound();
        });

        // Returning false leaves the long press unconsumed, so Android still delivers a click on
        // release, and that click clears the flag.
        deleteButton.setOnLongClickListener(view -> {
            isLongPressDelete = true;
            // The message has what = 0, and sendMessageDelayed retargets it to handler, so
            // EmojiHandlerCallback receives it 300 ms after the press.
            Message msg = getHandler().obtainMessage(0);
            handler.sendMessageDelayed(msg, 300);
            return false;
        });

        // Needs toolBarView, so initViews must look up the toolbar before calling this method.
        toolBarView.addRightFixedToolItemView(emojiToolsView); //添加工具按钮
    }

    /**
     * Order matters: the views are looked up first, then the page sets are built and handed to the
     * toolbar and pager, then initToolsView uses toolBarView, and the handler is created last.
     */
    public final void initViews() {
        // Passing this as root attaches the layout to this FrameLayout and returns this view.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.emoji_view, this);

        funcLayout = inflatedView.findViewById(R.id.view_func_emoticon_layout);
        funcView = (EmoticonsFuncView) funcLayout.findViewById(R.id.view_epv);
        indicatorView = (EmoticonsIndicatorView) funcLayout.findViewById(R.id.view_eiv);
        toolBarView = (EmoticonsToolBarView) funcLayout.findViewById(R.id.view_etv);

        funcView.setOnIndicatorListener(this);
        toolBarView.setOnToolBarItemClickListener(this);
        funcView.setSoundEffectsEnabled(false);

        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        // Emoji taps go to the action listener, the delete cell to notifyDelete.
        buildPageSets(pageSetAdapter, getContext(), (emoticon, actionType, isDel) -> {
            if (isDel) {
                notifyDelete();
            } else if (emojiActionListener != null) {
                emojiActionListener.onEmojiClick(((EmojiBean) emoticon).emoji);
            }
        });
        setAdapter(pageSetAdapter);

        initToolsView();

        handler = new Handler(new EmojiHandlerCallback(this));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        // Runs when paging crosses into another set, so the toolbar highlight follows swipes as
        // well as taps.
        toolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        // Each toolbar tap plays a sound and jumps the pager to that set's first page.
        playClickSound();
        funcView.setCurrentPageSet(pageSetEntity);
    }

    /**
     * playTo and playBy only forward position changes to the dot indicator.
     */
    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        indicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        indicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    //=================一些需要监听的事件============
    public final void notifyBack() {
        if (emojiActionListener != null) {
            emojiActionListener.onEmojiBack();
        }
    }

    public final void notifyDelete() {
        if (emojiActionListener != null) {
            emojiActionListener.onEmojiDelete();
        }
    }

    /**
     * 构建表情库的界面及功能
     */
    public void buildPageSets(PageSetAdapter pageSetAdapter, Context context, EmoticonClickListener onEmojiconClickListener) {

        StringBuilder builder = new StringBuilder();
        for (String emoji : EmojiData.PEOPLE) {
            builder.append(emoji);
        }

        int row = 8;
        // The grid has 8 per row, with 4 rows in portrait and 3 in landscape or any other
        // orientation.
        int line = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 4 : 3;
        EmoticonDisplayListener<Object> displayListener = new EmojiDisplayListener(this, onEmojiconClickListener);
        ArrayList<EmojiBean> emojiBeans;
        // headers[i] names groups[i]. The two arrays must stay the same length and order, because
        // index++ reads headers once per group.
        String[] headers = {"人物", "物体", "自然", "地点", "符号"};
        String[][] groups = {EmojiData.PEOPLE, EmojiData.OBJECTS, EmojiData.NATURE, EmojiData.PLACES, EmojiData.SYMBOLS};

        int index = 0;
        // Each group becomes one page set with one EmojiBean per string. Every set uses the same
        // toolbar icon and hides the grid's own delete cell, so deletion comes only from the tools
        // view.
        for (String[] group : groups) {
            emojiBeans = new ArrayList<>();
            for (String s : group) {
                emojiBeans.add(new EmojiBean(s));
            }
            PageSetEntity pageSetEntity =
                    new EmoticonPageSetEntity.Builder()
                            .setLine(line)
                            .setRow(row)
                            .setEmoticonList(emojiBeans)
                            .setIPageViewInstantiateItem(createEmoticonPageListener(displayListener))
                            .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.GONE)
                            .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("candidate_emoji"))
                            .setSetName(headers[index++]).build();
            pageSetAdapter.add(pageSetEntity);
        }

    }

    public static PageViewInstantiateListener<EmoticonPageEntity> createEmoticonPageListener(EmoticonDisplayListener<Object> emoticonDisplayListener) {
        // The click listener is null here, so taps are only handled through the display listener,
        // which wraps the listener given to buildPageSets.
        return createPageViewInstantiator(EmoticonsAdapter.class, null, emoticonDisplayListener);
    }

    public static PageViewInstantiateListener<EmoticonPageEntity> createPageViewInstantiator(final Class viewClass, final EmoticonClickListener clickListener, final EmoticonDisplayListener<Object> emoticonDisplayListener) {
        return new EmoticonPageInstantiator(viewClass, clickListener, emoticonDisplayListener);
    }

    public static Object newInstance(Class clazz, Object... args) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        return newInstanceAt(clazz, 0, args);
    }

    public static Object newInstanceAt(Class clazz, int i, Object... args) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // i indexes Class.getConstructors(), whose order is unspecified. An i at or past the
        // public constructor count throws ArrayIndexOutOfBoundsException.
        Constructor constructor = clazz.getConstructors()[i];
        return constructor.newInstance(args);
    }

    public final void setHeight(int h) {
        // getLayoutParams is null until the view has been added to a parent, so this must only be
        // called after attachment.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = h;
        setLayoutParams(params);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setOnEmojiClick(onEmojiActionListener emojiActionListener) {
        this.emojiActionListener = emojiActionListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredHeight = resolveSpecSize(heightMeasureSpec);
    }

    /**
     * An exact spec yields its size, and any other mode yields 0. For example, EXACTLY 600 gives
     * 600, while AT_MOST 600 gives 0.
     */
    public final int resolveSpecSize(int spec) {
        int size = MeasureSpec.getSize(spec);
        if (MeasureSpec.getMode(spec) != MeasureSpec.EXACTLY)
            return 0;
        return size;
    }

    public void showWithHeight(int h) {
        setHeight(h);
        show();
    }

    public void applyTheme(UITheme theme) {
        candidateHeight = (int) theme.getFloat("more_candidate_height");

        funcView.setBackgroundColor(theme.getColorInt("emoji_bg"));
        indicatorView.setBackgroundColor(theme.getColorInt("emoji_bg"));
        // These theme keys are full resource names from getResourceName, not the short names used
        // for emoji_bg.
        inflatedView.setBackgroundColor(theme.getColorInt(getResources().getResourceName(R.color.symbol_tools_bg)));
        toolBarView.setBackgroundColor(theme.getColorInt(getResources().getResourceName(R.color.symbol_tools_bg)));
        emojiToolsView.setBackgroundColor(theme.getColorInt(getResources().getResourceName(R.color.symbol_tools_bg)));
        backButton.setImageDrawable(theme.getDrawable("btn_emoji_back_selector"));
        deleteButton.setImageDrawable(theme.getDrawable("btn_emoji_del_selector"));

        firstDivider.setBackgroundColor(theme.getColorInt("emoji_bg"));
        secondDivider.setBackgroundColor(theme.getColorInt("emoji_bg"));
        // The toolbar gets a night flag when the theme reports isBlack.
        toolBarView.setNight(theme.isBlack());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lifting the finger, or a touch outside, ends any long-press delete. The event is still
        // passed to the normal intercept logic.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            isLongPressDelete = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public final void playClickSound() {
        // This is the view's only click sound. It is used in place of system sound effects.
        FeedbackManager.getInstance().playSoundFeedback(0);
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        // Toolbar items are added in the adapter's page-set order before the pager gets the
        // adapter. A null adapter still reaches funcView.setAdapter.
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    toolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
        funcView.setAdapter(pageSetAdapter);
    }
}
