/*
 * Cuts a range out of an EditText's text and places the cursor where the cut was made.
 */
package unnamed;

import android.text.Selection;
import android.widget.EditText;

public class TextEditHelper {

    public static void replaceText(CharSequence s, int before, int start, int count, EditText editText) {
        String text = editText.getText().toString();
        // Keeps the text before before+start and from before+count on; "abcdef" with before 1,
        // start 1 and count 3 becomes "ab" plus "ef", with the cursor at 2.
        editText.setText(text.substring(0, before + start).concat(text.substring(before + count)));
        Selection.setSelection(editText.getText(), before + start);
    }
}
