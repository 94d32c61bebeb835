/*
 * Text view showing the composing string, either as plain text or split by a colored cursor mark.
 * setTheme takes the text color, cursor color, background and size from a UITheme. The colors are
 * kept in fields, so later split text uses them.
 */
package com.velvalia.hcicloudinput.ui.composing;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.velvalia.hcicloudinput.ui.UITheme;

/**
 * 显示正在输入的拼音（或已选汉字加拼音）
 */
public class ComposingView extends TextView {
    public int textColor = 0xFF333333;
    public int cursorColor = 0xFF1E88E5;

    public ComposingView(Context context) {
        super(context);
    }

    public ComposingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTheme(UITheme theme) {
        int color = theme.getColorInt("colorCandidateText");
        // A 0 from the theme means the color is missing or transparent, so the previous color is
        // kept.
        if (color != 0) {
            textColor = color;
        }
        int select = theme.getColorInt("colorCandidateTxtSelect");
        if (select != 0) {
            cursorColor = select;
        }
        setTextColor(textColor);
        // A missing composing_bg gives null, which clears any background.
        setBackground(theme.getDrawable("composing_bg"));
        float size = theme.getFloat("composing_text_size");
        if (size > 0) {
            // The theme size is already in pixels, so it is set as PX. A size of 0 means none and
            // keeps the current size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setComposingInfo(String info) {
        setText(info);
    }

    /** Shows the left part, a cursor mark, then the right part. */
    public void setSplitComposingInfo(String left, String right) {
        SpannableStringBuilder sb = new SpannableStringBuilder(left);
        // Example: left "ni" and right "hao" give "ni|hao" with the span on index 2 to 3, coloring
        // only the bar.
        int cursor = sb.length();
        sb.append('|');
        sb.setSpan(new ForegroundColorSpan(cursorColor), cursor, cursor + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(right);
        setText(sb);
    }

    public void reset() {
        setText("");
    }
}
