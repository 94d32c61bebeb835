/*
 * Supplies the wheel widget with one centred white TextView per recognition category, showing its
 * name. setAbilityItems replaces the list wholesale, and the count, the item lookup and the views
 * all read that same list, so an index the wheel reports maps straight to getAbilityItem.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalia.android.wheel.WheelViewAdapter;
import com.velvalia.hcicloudui.ocr.OCRAbilityItem;

import java.util.ArrayList;
import java.util.List;

/** The recognition categories as wheel items (their names). */
public class AbilityWheelAdapter implements WheelViewAdapter {
    public final Context context;
    public List<OCRAbilityItem> abilityItems = new ArrayList<>();

    public AbilityWheelAdapter(Context context) {
        this.context = context;
    }

    public void setAbilityItems(List<OCRAbilityItem> items) {
        // Keeps the caller's list itself, not a copy; passing null makes getItemsCount throw.
        this.abilityItems = items;
    }

    public OCRAbilityItem getAbilityItem(int index) {
        return abilityItems.get(index);
    }

    @Override
    public int getItemsCount() {
        return abilityItems.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A recycled TextView is reused and restyled; any other view, or none, is replaced by a
        // new TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(abilityItems.get(index).getName());
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 16, 8, 16);
        return view;
    }
}
