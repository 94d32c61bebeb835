/*
 * Shows a settings row for the handwriting stroke color, with the current color's name as its
 * subtitle and a dialog for picking a new one. Color names and values come from two parallel
 * styled-attribute arrays read in the two-argument constructor. Dialog row i uses index i of both
 * arrays. Tapping a row persists the string resource mapped to that row's id, dismisses the dialog
 * and copies the row's title into the subtitle. The color used to mark the current choice is read
 * from the shared config, not from the persisted value.
 */
package com.velvalia.hcicloudinput.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.common.tools.ScreenUtil;

import java.util.Objects;

import unnamed.AppContextHolder;
import unnamed.ConfigHolder;
import unnamed.StrokeColorDialogCancelListener;
import unnamed.WidgetStyleables;

/**
 *  手写笔颜色选择器弹窗
 */
public class HwrStrokeColorListPreference extends Preference implements View.OnClickListener {

	/**
	 * Compared against colorValues entries. It is reloaded from the config each time the dialog is
	 * built.
	 */
	public String selectedColor;

	/**
	 *  弹窗对象
	 */
	public AlertDialog colorDialog;

	/**
	 *  颜色名称
	 */
	public CharSequence[] colorNames;

	/**
	 *  颜色值
	 */
	public CharSequence[] colorValues;

	/**
	 *  弹窗标题
	 */
	public String dialogTitle;

	/**
	 *  颜色副标题
	 */
	public TextView subtitleView;

	@SuppressWarnings("unused")
	public HwrStrokeColorListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attribute index 0 is the dialog title, 1 the names and 2 the values; the two arrays are
		// expected to line up index by index.
		TypedArray a = context.obtainStyledAttributes(attrs, WidgetStyleables.HwrStrokeColorStyle);
		colorNames = a.getTextArray(1);
		colorValues = a.getTextArray(2);
		dialogTitle = a.getString(0);
		a.recycle();

		setLayoutResource(R.layout.preference_hwr_stroke_color);

		// 初始值为笔迹颜色
		selectedColor = ConfigHolder.getInstance().getConfig().getHwrStrokeColor();
	}

	/**
	 * Reads no attributes, so colorNames, colorValues and dialogTitle stay null and selectedColor
	 * is never set, yet onBindView and createColorView both read them.
	 */
	@SuppressWarnings("unused")
	public HwrStrokeColorListPreference(Context context) {
		super(context);
	}

	/**
	 * 获取字符串资源对应的字符串值
	 * @param keyId 字符串资源ID
	 */
	public final String resolveString(int keyId) {
		return getContext().getResources().getString(keyId);
	}

	/**
	 * 保存key字符串对应值的字符串
	 */
	public void persistStringRes(int key) {
		persistString(resolveString(key));
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		subtitleView = view.findViewById(R.id.tv_preference_hwr_stroke_color_subtitle);
		// The first index whose value equals selectedColor picks the name. For example, if
		// selectedColor equals colorValues[2], the subtitle shows colorNames[2]. With no match the
		// subtitle keeps its layout text.
		int size = colorValues.length;
		for (int i = 0; i < size; i++) {
			if (TextUtils.equals(colorValues[i], selectedColor)) {
				subtitleView.setText(colorNames[i]);
				break;
			}
		}
	}

	@Override
	public void onClick() {
		// A new dialog with a freshly inflated view is built on every click, so the radio states
		// always reflect the config at that moment.
		colorDialog = new AlertDialog.Builder(getContext())
				.setView(createColorView())
				.setTitle(dialogTitle)
				.setNegativeButton("取消", new StrokeColorDialogCancelListener(this)).create();
		colorDialog.show();
		// The size is set only after show(). Width is 320dp converted to pixels and height wraps;
		// requireNonNull throws if the dialog has no window.
		Objects.requireNonNull(colorDialog.getWindow()).setLayout(ScreenUtil.dip2px(AppContextHolder.getInstance().getContext(), 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to a color string resource. An id not listed persists nothing, but the
		// dialog is still dismissed and the subtitle still updated.
		switch (v.getId()) {
			case R.id.blue:
				persistStringRes(R.string.stroke_blue);
				break;
			case R.id.orange:
				persistStringRes(R.string.stroke_orange);
				break;
			case R.id.green:
				persistStringRes(R.string.stroke_green);
				break;
			case R.id.red:
				persistStringRes(R.string.stroke_red);
				break;
			case R.id.purple:
				persistStringRes(R.string.stroke_purple);
				break;
			case R.id.cyan:
				persistStringRes(R.string.stroke_cyan);
				break;
			case R.id.yellow:
				persistStringRes(R.string.stroke_yellow);
				break;
			case R.id.black:
				persistStringRes(R.string.stroke_black);
				break;
			case R.id.white:
				persistStringRes(R.string.stroke_white);
				break;
		}
		// colorDialog is assigned in onClick(), which builds the dialog whose rows route here.
		colorDialog.dismiss();

		updateSubtitle(v);
	}

	@Override
	public void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		String value;
		if (restorePersistedValue) {
			// Falls back to the blue color resource string when nothing is stored.
			value = getPersistedString(resolveString(R.string.stroke_blue));
		} else {
			value = (String) defaultValue;
		}
		// Re-persists the chosen value on both branches.
		saveColorValue(value);
	}

	/**
	 * 本地保存字符串值
	 */
	public void saveColorValue(String value) {
		persistString(value);
	}

	/**
	 * 构建颜色选择视图
	 */
	public final View createColorView() {
		// 笔迹颜色
		selectedColor = ConfigHolder.getInstance().getConfig().getHwrStrokeColor();

		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pref_hwr_stroke_color_dialog, null);
		LinearLayout container = view.findViewById(R.id.ll_container);
		int size = container.getChildCount();
		// Child i reads colorNames[i] and colorValues[i], so the layout needs no more children
		// than the arrays have entries. Color.parseColor throws IllegalArgumentException on a
		// value it cannot parse.
		for (int i = 0; i < size; i++) {
			View itemView = container.getChildAt(i);
			TextView title = itemView.findViewById(R.id.tv_item_title);
			CardView color = itemView.findViewById(R.id.cv_item_color_img);
			RadioButton select = itemView.findViewById(R.id.rb_hwr_stroke_radio_button);
			title.setText(colorNames[i]);
			String colorStr = (String) colorValues[i];
			color.setCardBackgroundColor(Color.parseColor(colorStr));
			select.setChecked(TextUtils.equals(selectedColor, colorStr));
			itemView.setOnClickListener(this);
		}

		return view;
	}

	/**
	 * 刷新副标题
	 */
	public final void updateSubtitle(View v) {
		String subtitle = readItemTitle(v);
		subtitleView.setText(subtitle);
	}

	/**
	 * Returns an empty string when the clicked view has no title child, which then clears the
	 * subtitle.
	 */
	public final String readItemTitle(View v) {
		TextView titleView = v.findViewById(R.id.tv_item_title);
		if (titleView == null) {
			return "";
		}
		return titleView.getText().toString();
	}
}
