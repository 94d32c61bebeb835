/*
 * Reads the display name of every contact from the contacts content provider into a list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class ContactsReader {
    /**
     * Display names of all contacts; empty when none can be read.
     */
    public static List<String> getContactNames(Context context) {
        List<String> names = new ArrayList<>();
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME};
        // try-with-resources closes the cursor on every path, including the early return when the
        // provider gives back null.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                projection, null, null, null)) {
            if (cursor == null) {
                return names;
            }
            while (cursor.moveToNext()) {
                // Column 0 is DISPLAY_NAME, the only column projected; a contact with no name adds
                // null to the list.
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
