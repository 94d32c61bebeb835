/*
 * Spinner adapter over a fixed string array that remembers one index and colours that row whenever
 * the drop-down builds its rows. Changing the index redraws nothing by itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;

/** Spinner adapter over a string array that highlights the chosen row in the drop-down. */
public class LanguageSpinnerAdapter extends ArrayAdapter<CharSequence> {
    public static final int SELECTED_COLOR = 0xFF2196F3;
    /**
     * Starts at 0, so the first row is highlighted until a position is set.
     */
    public int selectedPosition;

    public LanguageSpinnerAdapter(Context context, int layout, CharSequence[] items) {
        super(context, layout, Arrays.asList(items));
    }

    public static LanguageSpinnerAdapter createFromResource(Context context, int arrayRes, int layout) {
        return new LanguageSpinnerAdapter(context, layout, context.getResources().getTextArray(arrayRes));
    }

    /** The row to highlight; the drop-down rows are made again each time it opens. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** Same as {@link #setSelectedPosition(int)}. */
    public void setLayoutMode(int position) {
        setSelectedPosition(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Rows whose view is not a TextView come back uncoloured.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Both branches set a colour because a recycled convertView may still carry the
            // highlight from an earlier position.
            if (position == selectedPosition) {
                text.setTextColor(SELECTED_COLOR);
            } else {
                text.setTextColor(0xFF333333);
            }
        }
        return view;
    }
}
