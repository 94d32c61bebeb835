/*
 * Shows a settings row with a slider whose value is stored as an int equal to slider progress plus
 * offset. setProgress clamps to 0..max, updates any bound slider and calls persistInt each time,
 * including from the constructor and onBindView. The value label shows progress plus offset and is
 * refreshed on every change the listener accepts.
 */
package com.velvalia.hcicloudinput.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;

import unnamed.WidgetStyleables;

/**
 *  在ListView中使用滑块设置属性
 */
public class SeekBarPreferences extends Preference implements SeekBar.OnSeekBarChangeListener {
    public int progress;

    public SeekBar seekBar;
    public int offset;
    public int max = 100;

    public String unitText;
    public TextView valueView;

    public SeekBarPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, WidgetStyleables.SeekBarPreference);

        setOffset(a.getInt(6, 0));
        setMax(a.getInt(0, max));
        // Offset and max are set first so this clamps against the attribute's max. Like every
        // setProgress call, it also calls persistInt.
        setProgress(a.getInt(3, progress));
        setUnitText(a.getString(5));

        a.recycle();
        setLayoutResource(R.layout.preference_widget_seekbar);
    }

    public void setMax(int max) {
        if (max != this.max) {
            this.max = max;
        }
    }

    public final void setProgress(int progress) {
        if (progress > max) {
            progress = max;
        } else if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
        // Example: with offset 5 and progress 20, the stored int is 25.
        persistInt(progress + offset);
    }

    public final void setOffset(int offset) {
        this.offset  = offset;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        seekBar = view.findViewById(R.id.seekbar);
        valueView = view.findViewById(R.id.seekbar_value);
        seekBar.setMax(max);
        // Also calls persistInt with the current value each time the row binds.
        setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
        // The slider and value label follow the preference's enabled state.
        seekBar.setEnabled(isEnabled());
        valueView.setEnabled(isEnabled());

        valueView.setText(String.valueOf(progress + offset));

        // 单位
        if (unitText != null && unitText.length() > 0) {
            TextView unit = (TextView) view.findViewById(R.id.seekbar_unit);
            unit.setText(unitText);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is refreshed even for changes not made by the user, using the clamped field
        // rather than the raw argument.
        if (callChangeListener(progress)) {
            if (fromUser) {
                setProgress(progress);
            }

            if (valueView != null) {
                valueView.setText(String.valueOf(this.progress + offset));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Not used
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Not used
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        int value;
        if (restoreValue) {
            // Subtracts offset from the stored int. When nothing is stored, the fallback is the
            // in-memory progress, so with progress 20 and offset 5 the result is 15.
            setProgress(getPersistedInt(progress) - offset);
        } else {
            // Comes from onGetDefaultValue, which yields 0 when the attribute has no int, and is
            // used as progress without subtracting offset.
            value = (Integer) defaultValue;
            setProgress(value);
        }
    }

    public final void setUnitText(String unitText) {
        this.unitText = unitText;
    }
}
