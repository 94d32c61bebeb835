/*
 * Builds a three-row symbol panel in code: a title grid with one column per category, a six-column
 * grid showing the symbols of the selected category, and a row of back, lock and delete buttons.
 * Categories and symbol lists are read from resources at construction, and the shared config's
 * index picks which list fills the symbol grid. Symbol taps go to the listener. Delete goes
 * through the listener only when it also implements OnKeyboardActionListener, and it repeats while
 * held through repeatHandler and the keyRepeating flag.
 */
package com.velvalia.hcicloudinput.ui.symbol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.UITheme;
import com.velvalia.hcicloudinput.ui.keyboard.OnKeyboardActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FeedbackManager;
import unnamed.SymbolRepeatHandler;

/**
 * 符号面板：上方为分类，中间为该分类的符号，下方为返回、锁定与删除。
 * 未锁定时选一个符号后回到键盘。
 */
public class SymbolView extends LinearLayout {
    /**
     * Key code sent as both the primary code and the only entry of the codes array when delete
     * fires; it is also passed to the sound feedback on touch-down.
     */
    public static final int DELETE_CODE = -4;

    /**
     * Receives symbol picks and back requests; while it is null, taps only play feedback.
     */
    public OnSymbolActionListener listener;
    /**
     * Shared with the title adapter; its symbolsLabelIndex chooses the shown list, and its
     * onChange is pointed at showCategory.
     */
    public final SymbolTitleAdapter.SymbolConfig config = new SymbolTitleAdapter.SymbolConfig();
    public SymbolTitleAdapter titleAdapter;
    public GridView titleGrid;
    public GridView symbolGrid;
    public ArrayAdapter<String> symbolAdapter;
    public Button backButton;
    public Button lockButton;
    public Button deleteButton;
    public String[] titles;
    /**
     * Filled once in init; list i is what the grid shows when the config index is i.
     */
    public List<List<String>> symbols = new ArrayList<>();
    /**
     * When true, picking a symbol keeps the panel open; the lock button's selected state mirrors
     * it.
     */
    public boolean locked;
    /**
     * Set on delete touch-down and cleared on up or cancel; read through isKeyRepeating.
     */
    public boolean keyRepeating;
    public final SymbolRepeatHandler repeatHandler = new SymbolRepeatHandler(this);
    /**
     * Symbol text color; SymbolAdapter reads it on every bind, so a theme change shows once the
     * adapter is notified.
     */
    public int textColor = 0xFF333333;

    public SymbolView(Context context) {
        super(context);
        init();
    }

    public SymbolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Static hooks on a given view: isKeyRepeating reads the repeat flag, and repeatKey sends one
     * delete.
     */
    public static boolean isKeyRepeating(SymbolView view) {
        return view.keyRepeating;
    }

    public static void repeatKey(SymbolView view) {
        view.sendDelete();
    }

    public final void init() {
        setOrientation(VERTICAL);
        titles = getResources().getStringArray(R.array.symbol_titles);
        TypedArray lists = getResources().obtainTypedArray(R.array.symbol_lists);
        for (int i = 0; i < lists.length(); i++) {
            // Each entry of symbol_lists is read as the id of a string array, which becomes one
            // category's list.
            symbols.add(Arrays.asList(getResources().getStringArray(lists.getResourceId(i, 0))));
        }
        // Recycled only after all ids are read, since a recycled TypedArray can't be read.
        lists.recycle();
        int rowHeight = (int) getResources().getDimension(R.dimen.symbol_row_height);

        titleGrid = new GridView(getContext());
        // One column per title, so all categories sit in a single row of height rowHeight.
        titleGrid.setNumColumns(titles.length);
        titleAdapter = new SymbolTitleAdapter(getContext(), titles, config, rowHeight);
        titleGrid.setAdapter(titleAdapter);
        addView(titleGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        symbolGrid = new GridView(getContext());
        symbolGrid.setNumColumns(6);
        symbolAdapter = new SymbolAdapter(getContext(), rowHeight);
        symbolGrid.setAdapter(symbolAdapter);
        symbolGrid.setOnItemClickListener((parent, view, position, id) -> onSymbolClick(position));
        // Height 0 with weight 1 gives the symbol grid whatever space the fixed-height title row
        // and button row leave.
        addView(symbolGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setOrientation(HORIZONTAL);
        backButton = new Button(getContext());
        backButton.setText(R.string.symbol_back);
        backButton.setOnClickListener(v -> {
            FeedbackManager.getInstance().playSoundFeedback(0);
            if (listener != null) {
                listener.onSymbolBack();
            }
        });
        lockButton = new Button(getContext());
        lockButton.setText(R.string.symbol_lock);
        // Each tap flips the lock.
        lockButton.setOnClickListener(v -> setLocked(!locked));
        deleteButton = new Button(getContext());
        deleteButton.setText(R.string.symbol_delete);
        // A touch listener rather than a click listener, so delete fires on press and can repeat
        // while held.
        deleteButton.setOnTouchListener(this::onDeleteTouch);
        bottom.addView(backButton, new LayoutParams(0, rowHeight, 1f));
        bottom.addView(lockButton, new LayoutParams(0, rowHeight, 1f));
        bottom.addView(deleteButton, new LayoutParams(0, rowHeight, 1f));
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        // Set before the first showCategory, so later changes to the selected category reload the
        // grid.
        config.onChange = this::showCategory;
        // Fills the grid with the category the config starts on.
        showCategory();
    }

    public void setOnSymbolActionListener(OnSymbolActionListener listener) {
        this.listener = listener;
    }

    public void applyTheme(UITheme theme) {
        Drawable bg = theme.getDrawable("symbol_tools_bg");
        if (bg != null) {
            setBackground(bg);
        }
        // A color of 0 is taken as unset, leaving the current colors in place.
        int color = theme.getColorInt("key_text_color");
        if (color != 0) {
            textColor = color;
            titleAdapter.textColor = color;
            backButton.setTextColor(color);
            lockButton.setTextColor(color);
            deleteButton.setTextColor(color);
        }
        // Both adapters are always notified, so their views rebind with the current textColor.
        titleAdapter.notifyDataSetChanged();
        symbolAdapter.notifyDataSetChanged();
    }

    public final void showCategory() {
        // The index is clamped into the list range: with 5 lists, an index of 7 shows list 4 and
        // -1 shows list 0.
        int index = Math.max(0, Math.min(config.symbolsLabelIndex, symbols.size() - 1));
        // Clearing before adding replaces the old category instead of appending to it.
        symbolAdapter.clear();
        symbolAdapter.addAll(symbols.get(index));
        symbolAdapter.notifyDataSetChanged();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        lockButton.setSelected(locked);
    }

    /** Commits the symbol; without the lock, goes back to the keyboard afterwards. */
    public void onSymbolClick(int position) {
        FeedbackManager.getInstance().playSoundFeedback(0);
        if (listener == null) {
            return;
        }
        // The item comes from the adapter, so it is the symbol at that position in the category
        // now shown.
        listener.onSymbolSelected(symbolAdapter.getItem(position));
        if (!locked) {
            listener.onSymbolBack();
        }
    }

    public final void sendDelete() {
        // Only a listener that also implements OnKeyboardActionListener gets the delete; any other
        // listener gets nothing.
        if (listener instanceof OnKeyboardActionListener) {
            ((OnKeyboardActionListener) listener).onKey(DELETE_CODE, new int[]{DELETE_CODE});
        }
    }

    /** Delete fires on touch and repeats while held. */
    public final boolean onDeleteTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FeedbackManager.getInstance().playSoundFeedback(DELETE_CODE);
                // One delete goes out at once on press, before any repeat.
                sendDelete();
                keyRepeating = true;
                // The repeat flag is set first, then the first repeat message (what 0) is queued
                // for 400 ms after the press.
                repeatHandler.sendMessageDelayed(Message.obtain(repeatHandler, 0), 400L);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                keyRepeating = false;
                // Pending repeat messages are dropped, so no delete fires after release.
                repeatHandler.removeMessages(0);
                return true;
            default:
                // Every action is consumed, so this view keeps getting the gesture through to its
                // up or cancel.
                return true;
        }
    }

    /**
     * Symbol grid adapter that builds its cells in code; getView never inflates the 0 resource
     * passed to the super constructor.
     */
    class SymbolAdapter extends ArrayAdapter<String> {
        final int height;

        SymbolAdapter(Context context, int height) {
            super(context, 0, new ArrayList<String>());
            this.height = height;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only if it is a TextView; each bind resets size, gravity,
            // color and text.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(textColor);
            tv.setText(getItem(position));
            return tv;
        }
    }
}
