/*
 * Drives the settings hub's update check against a local UpdateServer. A click on the check row
 * sends the request, the test answers the offer dialog, and waitFor polls while the download runs
 * off the main thread. Each test gets a fresh server and a fresh hub activity, and the server is
 * stopped afterwards so the next test can bind the same port. The app reports its installed
 * version as 6.6.1, so a server reporting 6.7.0 produces an offer and one reporting 6.6.1 produces
 * the up-to-date message. The new-version tip is checked by saving version strings straight into
 * the hub.
 */
package com.velvalia.hcicloudinput.ui.activity;

import static com.velvalia.hcicloudinput.ui.activity.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.stubserver.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: an update on the stub server is found, downloaded with progress and offered for install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private UpdateServer server;
    private HciSettingActivity hub;

    @Before
    public void setUp() throws Exception {
        // start returns the server, so this one chained call builds it and binds it on port 18081
        // before the activity is created.
        server = new UpdateServer("6.7.0").start(18081);
        hub = Robolectric.buildActivity(HciSettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A click only queues the dialog's handlers, so the main looper is idled to run them before
     * the caller asserts on their effects.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static AlertDialog shownDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The install prompt, once it is showing. */
    private static AlertDialog installDialog() {
        // Scans every dialog shown so far, not just the latest, so a later dialog cannot hide the
        // prompt. It returns null until a dialog that is still showing carries the install text,
        // which lets waitFor poll it.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && SettingActivityConst.DOWNLOAD_SUCCESS_INSTALL_NOW.equals(dialogText((AlertDialog) d))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static String dialogText(AlertDialog dialog) {
        // A dialog without this text view gives an empty string, so the comparison in
        // installDialog simply fails for it.
        TextView text = dialog.findViewById(R.id.setting_update_curren_version);
        return text == null ? "" : text.getText().toString();
    }

    private AlertDialog findUpdateAndDownload() throws Exception {
        // The tip must start hidden, so the later visibility check proves that the update check is
        // what showed it.
        assertTrue(hub.newVersionTip.getVisibility() != View.VISIBLE);
        hub.findViewById(R.id.rl_check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = shownDialog();
        assertTrue(((TextView) offer.findViewById(R.id.setting_update_latest_version)).getText().toString().contains("6.7.0"));
        assertEquals(View.VISIBLE, hub.newVersionTip.getVisibility());
        // The positive button accepts the offer and starts the download; the method then returns
        // the hub's download dialog.
        press(offer, DialogInterface.BUTTON_POSITIVE);
        return hub.downloadDialog;
    }

    @Test
    public void updateDownloadsWithProgressAndOffersInstall() throws Exception {
        AlertDialog downloading = findUpdateAndDownload();
        // Waits for the in-progress flag to clear first and only then for the prompt, because the
        // prompt appears after the download ends.
        waitFor(() -> !hub.downloadInProgress);
        waitFor(() -> installDialog() != null);
        assertEquals(100, hub.downloadProgressBar.getProgress());
        assertEquals("进度100%", hub.currentVersionText.getText().toString());

        AlertDialog install = installDialog();
        assertEquals(SettingActivityConst.DOWNLOAD_SUCCESS_INSTALL_NOW, dialogText(install));
        press(install, DialogInterface.BUTTON_POSITIVE);

        // The installer intent is recorded on the application's shadow, not on the activity's.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void newVersionTipComparesTheInstalledVersionPartByPart() {
        // Against the installed 6.6.1, a saved 7.0 differs in the first part and 7 > 6, so the tip
        // shows.
        hub.saveNewVersionNum("7.0");
        assertEquals(View.VISIBLE, hub.newVersionTip.getVisibility());

        // the app updated to 6.7.0: the saved 6.7.0 is no longer new
        shadowOf(hub.getPackageManager()).getInternalMutablePackageInfo(hub.getPackageName()).versionName = "6.7.0";
        // A saved 6.7.0 against an installed 6.7.0 is equal in every part, so nothing is newer and
        // the tip hides.
        hub.saveNewVersionNum("6.7.0");
        assertEquals(View.INVISIBLE, hub.newVersionTip.getVisibility());
    }

    @Test
    public void upToDateAndFailedChecks() throws Exception {
        // This equals the installed 6.6.1, so the check answers with the up-to-date message.
        server.latestVersion = "6.6.1";
        hub.findViewById(R.id.rl_check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(SettingActivityConst.CURRENT_IS_LATEST_VERSION, dialogText(shownDialog()));

        // With the server stopped the request fails. String.valueOf turns a missing toast into
        // "null", so the poll keeps going instead of throwing.
        server.stop();
        hub.findViewById(R.id.rl_check_update).performClick();
        waitFor(() -> SettingActivityConst.CHECK_UPDATE_FAILED.equals(
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }
}
