/*
 * Content observer that, on every change, reads all contact names through ContactsReader and
 * submits each non-blank, trimmed name to the user dictionary. It shares DictionaryManager's
 * single instance with the keyboard. It opens and closes a session itself only when none is open.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.util.List;

/**
 * 联系人变化时把联系人姓名提交到用户词库
 */
public class ContactsObserver extends ContentObserver {
    public static final String TAG = "ContactsObserver";
    public final Context context;

    public ContactsObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        List<String> names;
        // The sessions close while the keyboard is hidden: open them for the names, then close them.
        DictionaryManager dm = DictionaryManager.getInstance();
        boolean hidden = !dm.sessionStarted;
        // If reading the contacts fails, for example with a SecurityException when the contacts
        // permission is missing, or the engine fails to start, the call ends before anything is
        // submitted.
        try {
            names = ContactsReader.getContactNames(context);
            // The session has to be open because submitChineseUDB drops words while sessionStarted
            // is false.
            if (hidden) {
                dm.startKBSession();
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "reading contacts or starting the engine failed: " + e);
            return;
        }
        for (String name : names) {
            if (name != null && name.trim().length() > 0) {
                DictionaryManager.getInstance().submitChineseUDB(name.trim());
            }
        }
        if (hidden) {
            dm.stopKbSession();
        }
        Logger.info(TAG, "contacts submitted: " + names.size());
    }
}
