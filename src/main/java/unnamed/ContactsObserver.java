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
        try {
            names = ContactsReader.getContactNames(context);
        } catch (RuntimeException e) {
            Logger.error(TAG, "reading contacts failed: " + e);
            return;
        }
        for (String name : names) {
            if (name != null && name.trim().length() > 0) {
                DictionaryManager.getInstance().submitChineseUDB(name.trim());
            }
        }
        Logger.info(TAG, "contacts submitted: " + names.size());
    }
}
