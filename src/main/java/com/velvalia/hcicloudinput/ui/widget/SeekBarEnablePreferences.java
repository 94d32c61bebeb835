/*
 * Shows a settings row that pairs an on/off switch with a slider and stores both as one string
 * "enabled#value", such as "true#35". The constructor reads offset, max, initial progress, switch
 * visibility and label texts from styled attributes. onSetInitialValue parses the stored or
 * default string into the fields, and onBindView pushes them into the views. Toggling the switch
 * or dragging the slider writes the merged string back. The progress field is kept in slider units
 * from 0 to max, while the stored number is progress plus offset.
 */
package com.velvalia.hcicloudinput.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;

import unnamed.WidgetStyleables;

/**
 *  开关类的ListView
 */
public class SeekBarEnablePreferences extends Preference implements SeekBar.OnSeekBarChangeListener
        , CompoundButton.OnCheckedChangeListener {

    public static final String TAG = SeekBarEnablePreferences.class.getSimpleName();

    /**
     * Added when writing and subtracted when reading. For example, with offset 10, progress 25 is
     * stored as "…#35".
     */
    public int offset;
    public int max = 100;

    public int progress;
    public SeekBar seekBar;
    public boolean enabled;

    public TextView leftLabel;
    public TextView rightLabel;

    public String leftText, rightText;  // 左右说明文字
    public String unitText;             // 单位

    // 是否显示 Switch
    public boolean showSwitch = true;
    public Switch enableSwitch;

    public SeekBarEnablePreferences(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, WidgetStyleables.SeekBarPreference);

        // Offset and max are read first, so the following setProgressValue clamps against the
        // attribute's max. That call does not persist.
        setOffset(a.getInt(6, 0));
        setMax(a.getInt(0, max));
        setProgressValue(a.getInt(3, progress));
        setSwitchVisible(a.getBoolean(4, true));
        setLeftText(a.getString(2));
        setRightText(a.getString(1));
        setUnitText(a.getString(5));

        a.recycle();
        setLayoutResource(R.layout.preference_widget_enable_seekbar);
    }

    public final void setSwitchVisible(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }

    public final void setLeftText(String leftText) {this.leftText = leftText;}

    public final void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public final void setUnitText(String unitText) {
        this.unitText = unitText;
    }

    public final void setOffset(int offset) {
        this.offset  = offset;
    }

    public final void setProgressValue(int progress) {
        setProgress(progress, false);
    }

    /**
     * Only updates the field; a slider that is already bound keeps its old max until the next
     * onBindView.
     */
    public void setMax(int max) {
        if (max != this.max) {
            this.max = max;
        }
    }

    /**
     * Clamps into 0..max: with max 100, 130 becomes 100 and -5 becomes 0. The merged string is
     * only persisted when notifyChanged is true.
     */
    public final void setProgress(int progress, boolean notifyChanged) {
        if (progress > max) {
            progress = max;
        } else if (progress < 0) {
            progress = 0;
        }

        this.progress = progress;

        if (seekBar != null) {
            seekBar.setProgress(progress);
        }

        if (notifyChanged) {
           persistString(getMergeValue());
        }
    }

    /**
     * Does not persist by itself; onCheckedChanged persists right after calling it.
     */
    public final void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String mergeValueStr;

        Log.d(TAG, "onSetInitialValue: " + defaultValue);

        // 初始化取值
        if (restoreValue) {
            Context context = getContext();
            Resources resource = context.getResources();
            // The resource default must also have the "bool#int" form, since applyMergeValue
            // parses it the same way.
            String defVal = resource.getString(R.string.setting_seek_bar_default_value);
            mergeValueStr = getPersistedString(defVal);
        } else {
            mergeValueStr = (String) defaultValue;
        }

        applyMergeValue(mergeValueStr);
    }

    /**
     * For example, "true#35" with offset 10 gives enabled true and a raw 35, which
     * setProgressValue turns into 25 after clamping. Until then the field briefly holds the stored
     * number.
     */
    public final void applyMergeValue(String mergeValueStr) {
        enabled = MergeValue.parseEnabled(mergeValueStr);
        progress = MergeValue.parseProgress(mergeValueStr);
        setProgressValue(progress - offset);
        setEnabledState(enabled);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        seekBar = view.findViewById(R.id.seekbar);
        leftLabel = view.findViewById(R.id.tv_left);
        rightLabel = view.findViewById(R.id.tv_right);
        leftLabel.setText(leftText);
        rightLabel.setText(rightText);
        enableSwitch = view.findViewById(R.id.switch_m);
        // The checked state is set before the listener is attached, so binding does not trigger a
        // persist.
        enableSwitch.setChecked(enabled);
        enableSwitch.setOnCheckedChangeListener(this);
        if (!showSwitch) {
            enableSwitch.setVisibility(View.GONE);
            // Only the in-memory flag is forced; the stored string changes only when something
            // persists next.
            enabled = true;      // 开关不可见时, 始终启用
        }

        // Max is applied before progress so the value is not clamped by the slider's old max. The
        // listener is attached after, so binding does not persist.
        seekBar.setMax(max);
        setProgress(progress, false);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setEnabled(enabled);

        // 单位
        if (unitText != null && unitText.length() > 0) {
            TextView unit = view.findViewById(R.id.seekbar_unit);
            unit.setText(unitText);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setEnabledState(isChecked);
        persistString(getMergeValue());
    }

    /**
     *  用来保存 Switch 和 progress 的值
     */
    public static class MergeValue {
        public static boolean parseEnabled(String mergeVal) {
            // Boolean.valueOf gives true only for "true", ignoring case, and false for anything
            // else.
            return Boolean.valueOf(mergeVal.split("#")[0]);
        }

        public static int parseProgress(String mergeVal) {
            // Throws if the string has no part after "#" or that part is not an integer.
            return Integer.valueOf(mergeVal.split("#")[1]);
        }
    }

    public final String getMergeValue() {
        // Example: enabled true, progress 25, offset 10 gives "true#35".
        String merge = enabled + "#" + (progress + offset);
        Log.d(TAG, "getMergeValue: " + merge);
        return merge;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The change listener gets the raw slider progress without the offset. A rejected change,
        // or one not made by the user, is not persisted.
        if (!callChangeListener(progress)) {
            return;
        }
        if (!fromUser) {
            return;
        }
        setProgress(progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
