/*
 * Handles a tap on one of the category window's buttons: only the tapped button stays selected,
 * the window's item listener gets its index, and the window closes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.velvalia.hcicloudui.ocr.CategoryWindow;

import java.util.ArrayList;

/** A category button of the pop-up: it becomes the selected one and the window's item listener is told. */
public class CategoryButtonClickListener implements View.OnClickListener {
    public final CategoryWindow window;

    public CategoryButtonClickListener(CategoryWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        ArrayList buttons = CategoryWindow.getButtons(window);
        // A view that is not in the list gives -1, so every button is deselected and the listener
        // receives -1.
        int position = buttons.indexOf(v);
        for (int i = 0; i < buttons.size(); i++) {
            ((View) buttons.get(i)).setSelected(i == position);
        }
        AdapterView.OnItemClickListener listener = CategoryWindow.getItemClickListener(window);
        if (listener != null) {
            // There is no AdapterView here, so the parent is null and the index serves as both
            // position and id.
            listener.onItemClick(null, v, position, position);
        }
        window.dismiss();
    }
}
