/*
 * Checks, under Robolectric, that contact names reach the input engine by two routes: a click on
 * the import row of the dictionary settings screen, and the automatic import that runs when the
 * contacts provider reports a change. Both tests register PhoneContacts under the contacts
 * authority and grant READ_CONTACTS before anything reads contacts, so every contacts query the
 * app makes is answered from the static NAMES list. The first test then looks up each name's
 * pinyin in DictionaryManager and checks the row's last-import text. The second types pinyin
 * through PanelsImeHost and reads the candidate strip.
 */
package com.velvalia.hcicloudinput.ui.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;
import com.velvalia.hcicloudinput.ui.activity.SettingActivityConst;
import com.velvalia.hcicloudinput.ui.activity.SettingsActivity;
import com.velvalia.hcicloudinput.ui.activity.SettingsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigHolder;
import unnamed.DictionaryManager;
import unnamed.HciCloudInitializer;
import unnamed.NamedGroup;
import unnamed.ResultBundle;

/** Job 15: contact names imported from the dictionary settings, or automatically, come back as candidates. */
@RunWith(RobolectricTestRunner.class)
public class ContactImportTest {

    /** The phone's contacts (a device): two names, and those a test adds. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the tests share one list.
         * Nothing here removes entries, so a name a test adds stays in the list.
         */
        static final List<String> NAMES = new ArrayList<>(List.of("欧阳娜娜", "司马迁"));
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and order. Every query gets one DISPLAY_NAME
         * column with one row per entry of NAMES, in list order, so with the two seeded names the
         * cursor holds two rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            for (String name : NAMES) {
                c.addRow(new Object[]{name});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Flattens a query result to its group names in order, so a test can ask whether a word is
     * offered at all, whatever its rank. An empty bundle gives an empty list.
     */
    static List<String> names(ResultBundle bundle) {
        List<String> out = new ArrayList<>();
        for (NamedGroup g : bundle.getItems()) {
            out.add(g.getName());
        }
        return out;
    }

    @Test
    public void importedContactsBecomeCandidates() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider has to be registered under ContactsContract.AUTHORITY before the import
        // runs; otherwise the import has no provider to read names from.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // These set-up steps run before the settings screen opens, so the import writes into a
        // dictionary manager that is already initialised.
        ConfigHolder.init(app);
        // the keyboard has started the engine once
        unnamed.AppEnvironment.init();
        HciCloudInitializer.getInstance().initHciCloud(app);
        DictionaryManager.getInstance().init();

        // SETTING_TYPE_DIC as the setting-type extra opens SettingsActivity on its dictionary
        // page.
        Intent intent = new Intent(app, SettingsActivity.class)
                .putExtra(SettingActivityConst.SETTING_TYPE, SettingActivityConst.SETTING_TYPE_DIC);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceFragment dic = SettingsTestSupport.preferenceFragment(screen);
        ActionRecordPreference importPref = (ActionRecordPreference) dic.findPreference(app.getString(R.string.key_import_contact));
        ListView list = dic.getView().findViewById(android.R.id.list);
        // The preference row is built directly with getView, using the fragment's list as parent,
        // because a row exists only once a view is built for it. Clicking it starts the import.
        View row = importPref.getView(null, list);
        row.performClick();
        // Runs what the click posted to the main thread, so the import has finished before the
        // dictionary is queried.
        shadowOf(Looper.getMainLooper()).idle();

        DictionaryManager dm = DictionaryManager.getInstance();
        dm.startKBSession();
        assertTrue(names(dm.query("ouyangnana")).contains("欧阳娜娜"));
        assertTrue(names(dm.query("simaqian")).contains("司马迁"));
        // Builds the row again rather than reusing the clicked one, so its time text reflects the
        // state after the import.
        TextView time = importPref.getView(null, list).findViewById(R.id.tv_pre_time_import);
        assertTrue(time.getText().toString().startsWith("上次"));
    }

    @Test
    public void contactAddedWhileKeyboardHiddenIsOffered() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Auto-import is switched on with commit, which writes synchronously, before the host is
        // created, so the setting is already stored when the keyboard starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_auto_import_contact), true).commit();
        PanelsImeHost host = new PanelsImeHost("");
        // Hiding the keyboard first means the new contact arrives while no input view is shown,
        // which is the case the test name describes.
        host.ime.onFinishInputView(true);

        // A third name is added, then a change is announced on the contacts URI, the signal any
        // observer on that URI receives. host.idle lets the reaction run before the keyboard is
        // shown again.
        PhoneContacts.NAMES.add("上官婉儿");
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        host.idle();
        host.ime.onStartInputView(new EditorInfo(), false);
        host.ime.onKBChoosen(1);
        // Types the pinyin one letter at a time, idling after each key, so the candidates are
        // updated before the next key.
        for (char c : "shangguanwaner".toCharArray()) {
            host.ime.onText(String.valueOf(c));
            host.idle();
        }
        // The candidate list is the failure message, so a failing run shows what was offered
        // instead.
        assertTrue(host.switcher.candidates.toString(), host.switcher.candidates.contains("上官婉儿"));
    }
}
