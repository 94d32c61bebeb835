/*
 * Checks that every row of the settings hub opens its screen and that choices made there reach
 * what the keyboard reads. All preference rows start SettingsActivity with different intents, so
 * each one is verified by finding a preference known to live on that screen. The fuzzy pinyin
 * choice is followed through SharedPreferences, ConfigHolder's settings and a fresh dictionary
 * session. The skin choice is followed all the way to the background colour of a running keyboard.
 * ConfigHolder is initialised before each test because both the screens and the checks read its
 * settings.
 */
package com.velvalia.hcicloudinput.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;
import com.velvalia.hcicloudinput.ui.fuzzysetting.FuzzySelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.ConfigHolder;
import unnamed.DictionaryManager;
import unnamed.HciCloudInitializer;
import unnamed.NamedGroup;
import unnamed.ResultBundle;

/** Job 16: the hub opens every screen, and what they set reaches the settings the keyboard reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConfigHolder.init(app);
    }

    /**
     * Returns the intent that the click recorded; each call consumes one recorded start.
     */
    private Intent clickRow(HciSettingActivity hub, int rowId) {
        hub.findViewById(rowId).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    /**
     * Builds the settings screen from the hub's own intent, which decides the preference screen it
     * shows.
     */
    private PreferenceFragment openPreferences(Intent intent) {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        return SettingsTestSupport.preferenceFragment(screen);
    }

    @Test
    public void hubOpensEachScreen() {
        HciSettingActivity hub = Robolectric.buildActivity(HciSettingActivity.class).setup().get();

        // Pairs each row with the key of one preference that must be on the screen that row opens.
        int[][] prefRows = {
                {R.id.rl_basic_setting, R.string.key_fuzzy},
                {R.id.rl_hwr_setting, R.string.key_stroke_color},
                {R.id.rl_asr_setting, R.string.key_asr_language},
                {R.id.rl_dic_setting, R.string.key_auto_import_contact}};
        for (int[] row : prefRows) {
            Intent intent = clickRow(hub, row[0]);
            assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
            assertNotNull(openPreferences(intent).findPreference(app.getString(row[1])));
        }
        assertEquals(SkinSettingActivity.class.getName(), clickRow(hub, R.id.rl_skin_setting).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), clickRow(hub, R.id.rl_feedback).getComponent().getClassName());

        Intent about = clickRow(hub, R.id.rl_about);
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The About screen shows the installed version name, 6.6.1.
        assertTrue(((TextView) aboutScreen.findViewById(R.id.tv_version_name)).getText().toString().contains("6.6.1"));
    }

    @Test
    public void fuzzyChoiceIsStoredForTheEngine() {
        HciSettingActivity hub = Robolectric.buildActivity(HciSettingActivity.class).setup().get();
        PreferenceFragment basic = openPreferences(clickRow(hub, R.id.rl_basic_setting));
        // The test calls the preference's click listener directly rather than clicking it; the
        // listener is what starts the fuzzy selection screen.
        Preference fuzzy = basic.findPreference(app.getString(R.string.key_fuzzy));
        fuzzy.getOnPreferenceClickListener().onPreferenceClick(fuzzy);
        Intent intent = shadowOf(basic.getActivity()).getNextStartedActivity();
        assertEquals(FuzzySelectActivity.class.getName(), intent.getComponent().getClassName());

        FuzzySelectActivity screen = Robolectric.buildActivity(FuzzySelectActivity.class, intent).setup().get();
        // Without a measure and a layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 2000);
        // row 3 is zh = z
        screen.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();

        // Runs the work posted by the click before preferences and settings are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Set<String> stored = PreferenceManager.getDefaultSharedPreferences(app)
                .getStringSet(app.getString(R.string.key_fuzzy_set), null);
        // The stored set holds exactly the one chosen pair.
        assertEquals(Set.of("zh"), stored);
        assertTrue(ConfigHolder.getInstance().getSettings().isFuzzyOn());
        assertTrue(ConfigHolder.getInstance().getSettings().getFuzzySet().contains("zh"));

        // the keyboard's next session: zi also matches zhi
        unnamed.AppEnvironment.init();
        // Initialises the environment and the engine, then restarts the keyboard session so the
        // engine reads the new fuzzy set.
        HciCloudInitializer.getInstance().initHciCloud(app);
        DictionaryManager dm = DictionaryManager.getInstance();
        dm.stopKbSession();
        dm.startKBSession();
        assertTrue(allCandidates(dm, "zi").contains("知"));
    }

    /**
     * Collects candidate names page by page through getMore until hasMore is false. The cap of 50
     * pages stops a result that never ends from looping forever.
     */
    private static List<String> allCandidates(DictionaryManager dm, String pinyin) {
        ResultBundle page = dm.query(pinyin);
        List<String> all = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            for (NamedGroup g : page.getItems()) {
                all.add(g.getName());
            }
            if (!page.hasMore) {
                break;
            }
            page = dm.getMore();
        }
        return all;
    }

    /** Chooses a skin in the skin screen, then shows the running keyboard again for a field. */
    private int keyboardAfterChoosing(PanelsImeHost host, boolean black) {
        ActivityController<SkinSettingActivity> controller = Robolectric.buildActivity(SkinSettingActivity.class).setup();
        SkinSettingActivity skin = controller.get();
        // the screen shows the skin chosen before
        assertEquals(black, skin.whiteRadio.isChecked());
        (black ? skin.blackRadio : skin.whiteRadio).performClick();
        // The skin id is asserted only after pause and an idle, by which point the choice has been
        // stored.
        controller.pause();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(black ? 1 : 0, ConfigHolder.getInstance().getSettings().getSkinId());
        // Ending and restarting the input view makes the running keyboard apply the stored skin to
        // its background.
        host.ime.onFinishInputView(true);
        host.ime.onStartInputView(new EditorInfo(), false);
        return ((ColorDrawable) host.switcher.keyboardView.getBackground()).getColor();
    }

    @Test
    public void chosenSkinReachesTheRunningKeyboard() {
        PanelsImeHost host = new PanelsImeHost("");
        // Before any choice the keyboard shows the white skin's colour. Choosing black must change
        // it, and choosing white again must restore it.
        assertEquals(0xFFECEFF1, ((ColorDrawable) host.switcher.keyboardView.getBackground()).getColor());
        assertEquals(0xFF212121, keyboardAfterChoosing(host, true));
        assertEquals(0xFFECEFF1, keyboardAfterChoosing(host, false));
    }
}
