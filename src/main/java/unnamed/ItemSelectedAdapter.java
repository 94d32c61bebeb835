/*
 * Abstract base that lets a spinner listener implement only onItemSelected; clearing the selection
 * does nothing.
 */
package unnamed;

import android.widget.AdapterView;

/** A spinner selection listener with nothing to do when the selection is cleared. */
public abstract class ItemSelectedAdapter implements AdapterView.OnItemSelectedListener {
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
