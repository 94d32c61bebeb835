/*
 * Hosts a panel of fourteen image buttons for text editing: cursor moves, selection, copy, cut,
 * paste, delete, enter and back. Each button press reaches onClick, which routes it to a small
 * action method that forwards it to the registered EditViewListener. A selection mode is kept as
 * the activated state of the select button and the six navigation buttons, and the host is told
 * through onSelect. Copy, cut, paste, enter and delete end that mode. applyTheme must run before
 * the view is shown or rotated, because rotation re-applies the stored theme.
 */
package com.velvalia.hcicloudinput.ui.editTools;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.UITheme;
import com.velvalia.hcicloudinput.ui.keyboard.KeyboardView;

import unnamed.FeedbackManager;
import unnamed.RepeatTouchListener;

/**
 * 编辑符号组
 * 
 */
public class EditGroupView extends FrameLayout implements View.OnClickListener {

	/**
	 * Receives every action; it may be null, and each action except deleteSelected checks for that
	 * before calling it.
	 */
	public EditViewListener listener;
	/**
	 * Holds the result of inflateViews, which is this same view, because the layout is inflated
	 * into it.
	 */
	public EditGroupView groupView;

	/**
	 * Orientation recorded by applyTheme, compared in onConfigurationChanged to decide whether the
	 * backgrounds must be rebuilt.
	 */
	public int orientation;
	public UITheme theme;

	// UI
	public ImageButton copyButton;
	public ImageButton cutButton;
	public ImageButton pasteButton;
	public ImageButton deleteButton;
	public ImageButton backButton;
	public ImageButton enterButton;
	public ImageButton selectButton;
	public ImageButton upButton;
	public ImageButton leftButton;
	public ImageButton downButton;
	public ImageButton rightButton;
	public ImageButton selectAllButton;
	public ImageButton startButton;
	public ImageButton endButton;

	public EditGroupView(@NonNull Context context) {
		this(context, null);
	}

	public EditGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflation must come before binding, since bindListeners uses the button fields that
	 * inflateViews fills; reversing the two throws a NullPointerException.
	 */
	public EditGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateViews();
		bindListeners();
	}

	/**
	 * Stores the theme so that onConfigurationChanged can apply it again, and reads the current
	 * orientation, which picks one of the two background sets.
	 */
	public void applyTheme(UITheme theme) {
		this.theme = theme;
		this.orientation = getContext().getResources().getConfiguration().orientation;

		setBackgroundColor(theme.getColorInt("quick_tools_bg"));
		selectAllButton.setImageDrawable(theme.getDrawable("icon_cursor_all"));
		copyButton.setImageDrawable(theme.getDrawable("icon_cursor_copy"));
		pasteButton.setImageDrawable(theme.getDrawable("icon_cursor_paste"));
		cutButton.setImageDrawable(theme.getDrawable("icon_cursor_shear"));
		backButton.setImageDrawable(theme.getDrawable("v9_icon_back"));
		deleteButton.setImageDrawable(theme.getDrawable("icon_delete"));
		enterButton.setImageDrawable(theme.getDrawable("icon_enter"));
		selectButton.setImageDrawable(theme.getDrawable("icon_cursor_select"));
		// In landscape all fourteen buttons get the key_cursor background. In portrait only eight
		// are set, the select button gets key_cursor_select, and the arrow, start and end buttons
		// keep their existing backgrounds.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			backButton.setBackground(theme.getDrawable("key_cursor"));
			deleteButton.setBackground(theme.getDrawable("key_cursor"));
			enterButton.setBackground(theme.getDrawable("key_cursor"));
			cutButton.setBackground(theme.getDrawable("key_cursor"));
			pasteButton.setBackground(theme.getDrawable("key_cursor"));
			selectButton.setBackground(theme.getDrawable("key_cursor"));
			copyButton.setBackground(theme.getDrawable("key_cursor"));
			selectAllButton.setBackground(theme.getDrawable("key_cursor"));
			upButton.setBackground(theme.getDrawable("key_cursor"));
			downButton.setBackground(theme.getDrawable("key_cursor"));
			leftButton.setBackground(theme.getDrawable("key_cursor"));
			rightButton.setBackground(theme.getDrawable("key_cursor"));
			startButton.setBackground(theme.getDrawable("key_cursor"));
			endButton.setBackground(theme.getDrawable("key_cursor"));
		} else {
			// 竖屏
			backButton.setBackground(theme.getDrawable("key_cursor"));
			deleteButton.setBackground(theme.getDrawable("key_cursor"));
			enterButton.setBackground(theme.getDrawable("key_cursor"));
			cutButton.setBackground(theme.getDrawable("key_cursor"));
			pasteButton.setBackground(theme.getDrawable("key_cursor"));
			selectButton.setBackground(theme.getDrawable("key_cursor_select"));
			copyButton.setBackground(theme.getDrawable("key_cursor"));
			selectAllButton.setBackground(theme.getDrawable("key_cursor"));
		}
		// Platform click sounds are switched off here, so the only click sound is the one onClick
		// plays through FeedbackManager.
		disableSoundEffects();
	}

	public final void back() {
		if (listener != null) {
			listener.onEditBack();
		}
	}

	/**
	 * The action is sent first and the selection mode is ended afterwards, so the listener gets
	 * onCopy and then onSelect(false). cut, paste and enter follow the same order.
	 */
	public final void copy() {
		if (listener != null) {
			listener.onCopy();
		}
		if (selectButton.isActivated()) {
			toggleSelection();
		}
	}

	public final void cut() {
		if (listener != null) {
			listener.onCut();
		}
		if (selectButton.isActivated()) {
			toggleSelection();
		}
	}

	/**
	 * Nothing happens without a listener. With selection active the press becomes deleteSelected;
	 * otherwise it becomes a plain onDelete.
	 */
	public final void delete() {
		if (listener == null) {
			return;
		}
		if (selectButton.isActivated()) {
			// 已进入选择，执行删除选择文字功能
			deleteSelected();
		} else {
			// 未进入选择，执行删除文字功能
			listener.onDelete();
		}
	}

	public final void down() {
		if (listener != null) {
			listener.onDown();
		}
	}

	public final void end() {
		if (listener != null) {
			listener.onEnd();
		}
	}

	public final void enter() {
		if (listener != null) {
			listener.onEditEnter();
		}
		if (selectButton.isActivated()) {
			toggleSelection();
		}
	}

	public final void left() {
		if (listener != null) {
			listener.onLeft();
		}
	}

	public final void paste() {
		if (listener != null) {
			listener.onPaste();
		}
		if (selectButton.isActivated()) {
			toggleSelection();
		}
	}

	public final void right() {
		if (listener != null) {
			listener.onRight();
		}
	}

	public final void select() {
		toggleSelection();
	}

	public final void selectAll() {
		if (listener != null) {
			listener.onSelectAll();
		}
	}

	/**
	 * Assumes the parent is a RelativeLayout and that layout params are already attached, because
	 * the cast and the field write need both.
	 */
	public final void setHeight(int height) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.height = height;
		setLayoutParams(params);
	}

	public final void start() {
		if (listener != null) {
			listener.onStart();
		}
	}

	public final void up() {
		if (listener != null) {
			listener.onUp();
		}
	}

	/**
	 * Clears the seven activated flags without calling onSelect, then reports onSelectDelete. The
	 * listener is not checked for null here, so callers other than delete must make sure one is
	 * set.
	 */
	public final void deleteSelected() {
		if (selectButton.isActivated()) {
			selectButton.setActivated(false);
			upButton.setActivated(false);
			downButton.setActivated(false);
			leftButton.setActivated(false);
			rightButton.setActivated(false);
			startButton.setActivated(false);
			endButton.setActivated(false);
		}
		listener.onSelectDelete();
	}

	/**
	 * 处理选择状态切换
	 */
	public final void toggleSelection() {
		// Flips the selection mode for the select button and the six navigation buttons together,
		// then reports the new state. For example, if the select button is inactive, all seven
		// become activated and the listener gets onSelect(true); pressing again gives
		// onSelect(false).
		if (selectButton.isActivated()) {
			selectButton.setActivated(false);
			upButton.setActivated(false);
			downButton.setActivated(false);
			leftButton.setActivated(false);
			rightButton.setActivated(false);
			startButton.setActivated(false);
			endButton.setActivated(false);
		} else {
			selectButton.setActivated(true);
			upButton.setActivated(true);
			downButton.setActivated(true);
			leftButton.setActivated(true);
			rightButton.setActivated(true);
			startButton.setActivated(true);
			endButton.setActivated(true);
		}
		if (listener != null) {
			listener.onSelect(selectButton.isActivated());
		}
	}

	public final void inflateViews() {
		// Inflating with this view as the root attaches the layout and returns the root itself,
		// which is why the cast to EditGroupView holds.
		groupView = (EditGroupView) LayoutInflater.from(getContext()).inflate(R.layout.edit_group, this);

		// The ids must exist in the edit_group layout; a missing id leaves a null field that fails
		// later in bindListeners.
		copyButton = (ImageButton) groupView.findViewById(R.id.btn_edit_copy);
		cutButton = (ImageButton) groupView.findViewById(R.id.btn_edit_cut);
		pasteButton = (ImageButton) groupView.findViewById(R.id.btn_edit_paste);
		deleteButton = (ImageButton) groupView.findViewById(R.id.btn_edit_delete);
		backButton = (ImageButton) groupView.findViewById(R.id.btn_edit_back);
		enterButton = (ImageButton) groupView.findViewById(R.id.btn_edit_enter);
		selectButton = (ImageButton) groupView.findViewById(R.id.btn_edit_select);
		upButton = (ImageButton) groupView.findViewById(R.id.btn_edit_up);
		leftButton = (ImageButton) groupView.findViewById(R.id.btn_edit_left);
		downButton = (ImageButton) groupView.findViewById(R.id.btn_edit_down);
		rightButton = (ImageButton) groupView.findViewById(R.id.btn_edit_right);
		selectAllButton = (ImageButton) groupView.findViewById(R.id.btn_edit_selectall);
		startButton = (ImageButton) groupView.findViewById(R.id.btn_edit_start);
		endButton = (ImageButton) groupView.findViewById(R.id.btn_edit_end);

	}

	public final void bindListeners() {

		copyButton.setOnClickListener(this);
		cutButton.setOnClickListener(this);
		pasteButton.setOnClickListener(this);
		// Delete and the four arrows take a RepeatTouchListener built from KeyboardView's repeat
		// timing, with this view passed in, instead of a plain click listener.
		deleteButton.setOnTouchListener(new RepeatTouchListener(KeyboardView.REPEAT_START, KeyboardView.REPEAT_INTERVAL, this));

		upButton.setOnTouchListener(new RepeatTouchListener(KeyboardView.REPEAT_START, KeyboardView.REPEAT_INTERVAL, this));
		leftButton.setOnTouchListener(new RepeatTouchListener(KeyboardView.REPEAT_START, KeyboardView.REPEAT_INTERVAL, this));
		downButton.setOnTouchListener(new RepeatTouchListener(KeyboardView.REPEAT_START, KeyboardView.REPEAT_INTERVAL, this));
		rightButton.setOnTouchListener(new RepeatTouchListener(KeyboardView.REPEAT_START, KeyboardView.REPEAT_INTERVAL, this));
		backButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		endButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the pressed view's id to the matching action method; unknown ids fall
		// through to default and do nothing.
		switch (view.getId()) {
		case R.id.btn_edit_back:
			back();
			break;

		case R.id.btn_edit_copy:
			copy();
			break;

		case R.id.btn_edit_cut:
			cut();
			break;

		case R.id.btn_edit_delete:
			delete();
			break;

		case R.id.btn_edit_down:
			down();
			break;

		case R.id.btn_edit_end:
			end();
			break;

		case R.id.btn_edit_enter:
			enter();
			break;

		case R.id.btn_edit_left:
			left();
			break;

		case R.id.btn_edit_paste:
			paste();
			break;

		case R.id.btn_edit_right:
			right();
			break;

		case R.id.btn_edit_select:
			select();
			break;

		case R.id.btn_edit_selectall:
			selectAll();
			break;

		case R.id.btn_edit_start:
			start();
			break;

		case R.id.btn_edit_up:
			up();
			break;
		default:
			break;
		}
		// Runs after every click, including unknown ids, so feedback does not depend on which
		// action ran.
		FeedbackManager.getInstance().playSoundFeedback(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilds the appearance only when the orientation has actually changed. This relies on
		// theme having been set by an earlier applyTheme call.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			applyTheme(theme);
		}
	}

	public void setOnEditListener(EditViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Hiding also leaves selection mode, so the panel does not reopen with buttons still
	 * activated. Unlike toggleSelection, this path does not notify the listener.
	 */
	public void hide() {
		setVisibility(View.GONE);
		if (selectButton.isActivated()) {
			if (selectButton.isActivated()) {
				selectButton.setActivated(false);
				upButton.setActivated(false);
				downButton.setActivated(false);
				leftButton.setActivated(false);
				rightButton.setActivated(false);
				startButton.setActivated(false);
				endButton.setActivated(false);
			} else {
				selectButton.setActivated(true);
				upButton.setActivated(true);
				downButton.setActivated(true);
				leftButton.setActivated(true);
				rightButton.setActivated(true);
				startButton.setActivated(true);
				endButton.setActivated(true);
			}
		}
	}

	/**
	 * Visibility is set first and the height second; setHeight carries the cast requirements noted
	 * above.
	 */
	public void show(int height) {
		setVisibility(View.VISIBLE);
		setHeight(height);
	}

	/**
	 * Applied to all fourteen buttons after each theme application.
	 */
	public final void disableSoundEffects() {
		copyButton.setSoundEffectsEnabled(false);
		cutButton.setSoundEffectsEnabled(false);
		pasteButton.setSoundEffectsEnabled(false);
		deleteButton.setSoundEffectsEnabled(false);
		backButton.setSoundEffectsEnabled(false);
		enterButton.setSoundEffectsEnabled(false);
		selectButton.setSoundEffectsEnabled(false);
		upButton.setSoundEffectsEnabled(false);
		leftButton.setSoundEffectsEnabled(false);
		downButton.setSoundEffectsEnabled(false);
		rightButton.setSoundEffectsEnabled(false);
		selectAllButton.setSoundEffectsEnabled(false);
		startButton.setSoundEffectsEnabled(false);
		endButton.setSoundEffectsEnabled(false);
	}

	/**
	 * Callbacks for each action; onSelect carries the new selection state, and onSelectDelete
	 * replaces onDelete while selection is active.
	 */
	public interface EditViewListener {

		void onCopy();

		void onCut();

		void onDelete();

		void onDown();

		void onEnd();

		void onEditEnter();

		void onEditBack();

		void onLeft();

		void onPaste();

		void onRight();

		void onSelect(boolean selected);

		void onSelectAll();

		void onSelectDelete();

		void onStart();

		void onUp();
	}
}
