/*
 * Settings hub that opens the sub-settings screens and runs the in-app update flow. A click on the
 * update row calls checkUpdate, which hands an UpdateCheckCallback to UpdateUtil. Confirming the
 * new-version dialog passes the VersionInfo to HciSettingClickListener, and startDownload shows
 * the downloading dialog and starts UpdateUtil's download. Listener and callback classes outside
 * the activity receive it and reach its dialogs, notification objects and download flag through
 * the static accessors, so that shared state must exist before they read it. The "settings"
 * preferences hold the last saved new version number and are watched by a change listener from
 * onCreate to onDestroy.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.utils.update.UpdateUtil;

import java.io.File;

import unnamed.ApkInstaller;
import unnamed.AppVersionUtil;
import unnamed.DownloadDismissListener;
import unnamed.DownloadProgressListener;
import unnamed.HciSettingClickListener;
import unnamed.InstallNowListener;
import unnamed.NotificationUtils;
import unnamed.PreferenceChangeHandler;
import unnamed.StoragePermissionChecker;
import unnamed.UpdateCheckCallback;
import unnamed.VersionInfo;

public class HciSettingActivity extends MyBaseActivity implements View.OnClickListener, SettingActivityConst {

    public static final String TAG = HciSettingActivity.class.getSimpleName();
    public static String getTag() {return TAG;}

    // 供下载回调类访问
    public static void setDownloading(HciSettingActivity a, boolean downloading) {a.downloadInProgress = downloading;}
    /**
     * True once showDownloadingDialog has shown its dialog.
     */
    public static boolean isProgressDialogShowing(HciSettingActivity a) {return a.downloadDialogShown;}
    /**
     * Null until initNotification runs in onCreate; the builder carries
     * NotificationUtils.CHANNEL_ID, so notifications built from it go to that channel.
     */
    public static NotificationCompat.Builder getNotifyBuilder(HciSettingActivity a) {return a.notificationBuilder;}
    public static NotificationManager getNotificationManager(HciSettingActivity a) {return a.notificationManager;}
    /**
     * Null until the first showDownloadingDialog; after that it is the bar of the most recently
     * created downloading dialog, because each call replaces the field.
     */
    public static ProgressBar getProgressBar(HciSettingActivity a) {return a.downloadProgressBar;}
    /**
     * Returns currentVersionText, the top text line of the downloading dialog, which
     * showDownloadingDialog sets to an empty string.
     */
    public static TextView getProgressText(HciSettingActivity a) {return a.currentVersionText;}
    /**
     * Lets callbacks outside the class reach showInstallDialog, which first dismisses the
     * downloading and latest-version dialogs.
     */
    public static void showInstallDialogOf(HciSettingActivity a, String fileName) {a.showInstallDialog(fileName);}


    public RelativeLayout basicSettingLayout;
    public RelativeLayout hwrSettingLayout;
    public RelativeLayout asrSettingLayout;
    public RelativeLayout skinSettingLayout;
    public RelativeLayout checkUpdateLayout;
    public RelativeLayout dicSettingLayout;
    public RelativeLayout aboutLayout;
    public RelativeLayout feedbackLayout;
    public TextView newVersionTip;
    public TextView titleBackTip;
    public ImageView titleBackIcon;
    public boolean fromKeyboard;   // 是否是从输入法进入的; true 是的

    /**
     * Both dialogs are kept in fields so showInstallDialog can dismiss them; the fields stay
     * non-null after dismissal.
     */
    public AlertDialog latestVersionDialog;
    public AlertDialog downloadDialog;
    public boolean downloadDialogShown = false;  // 记录下载dialog是否正在显示
    public ProgressBar downloadProgressBar;
    public TextView currentVersionText;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Set true by startDownload and changed from outside through setDownloading; while it is true,
     * checkUpdate returns without starting another check.
     */
    public boolean downloadInProgress = false;
    /**
     * Held in a field so onDestroy can unregister the same instance; SharedPreferences keeps
     * registered listeners only weakly, so without this reference the listener could be collected
     * and stop receiving changes.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hcisetting);
        initToolbar();
        readFromKeyboardExtra();
        bindViews();
        bindListeners();
        initNotification();
        // Must run after bindViews because it touches newVersionTip; with no saved number the
        // stored default "0" makes isLatestVersion return true, so the tip is hidden.
        setNewVersionTipVisible(!isLatestVersion());
    }

    public final void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    public final void readFromKeyboardExtra() {
        // Defaults to false, so an intent without "key_from_keyboard" makes back simply finish the
        // activity.
        fromKeyboard = this.getIntent().getBooleanExtra("key_from_keyboard", false);
    }

    public final void bindListeners() {
        basicSettingLayout.setOnClickListener(this);
        hwrSettingLayout.setOnClickListener(this);
        asrSettingLayout.setOnClickListener(this);
        skinSettingLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        dicSettingLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        preferenceChangeListener = new PreferenceChangeHandler(this);
        // Registers on the same "settings" file that saveNewVersionNum writes, so saving a changed
        // version number reaches PreferenceChangeHandler.
        getSharedPreferences(SETTINGS, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    public final void initNotification() {
        notificationManager = NotificationUtils.getNotificationManager(this);
        notificationBuilder = new NotificationCompat.Builder(this, NotificationUtils.CHANNEL_ID);
    }

    public final void bindViews() {
        basicSettingLayout = (RelativeLayout) this.findViewById(R.id.rl_basic_setting);
        hwrSettingLayout = (RelativeLayout) this.findViewById(R.id.rl_hwr_setting);
        asrSettingLayout = (RelativeLayout) this.findViewById(R.id.rl_asr_setting);
        skinSettingLayout = (RelativeLayout) this.findViewById(R.id.rl_skin_setting);
        checkUpdateLayout = (RelativeLayout) this.findViewById(R.id.rl_check_update);
        dicSettingLayout = (RelativeLayout) this.findViewById(R.id.rl_dic_setting);
        aboutLayout = (RelativeLayout) this.findViewById(R.id.rl_about);
        feedbackLayout = (RelativeLayout) this.findViewById(R.id.rl_feedback);
        newVersionTip = (TextView) this.findViewById(R.id.tv_new_version_tip);

        titleBackTip = (TextView) this.findViewById(R.id.tv_titlebar_back_tip);
        titleBackTip.setText(getResources().getString(R.string.set));
        titleBackIcon = (ImageView) this.findViewById(R.id.iv_titlebar_back);
        View titleView = this.findViewById(R.id.tv_titlebar_title);
        titleView.setVisibility(View.GONE);
        // The title-bar back icon goes through handleBack just like the system back key, so both
        // honour fromKeyboard.
        titleBackIcon.setOnClickListener((v) -> {
            handleBack();
        });
    }


    public final void startDownload(final VersionInfo versionInfo) {
        if (!StoragePermissionChecker.hasPermission(HciSettingActivity.this)) {
            Toast.makeText(HciSettingActivity.this, REMAIN_STORAGE_PERMISSION, Toast.LENGTH_SHORT).show();
        }
        // For example, version "6.7.0" gives the file name HciCloudInput_V6.7.0.apk inside the
        // app's own Downloads directory.
        String fileName = buildApkFileName(versionInfo.getVersion());
        // App-specific storage: the shared Downloads folder takes no direct writes on API 29 and later.
        File target = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // The listener gets this activity and the VersionInfo; it reaches the dialog views and
        // notification objects through the static accessors above.
        DownloadProgressListener downloadProgressListener = new DownloadProgressListener(HciSettingActivity.this, versionInfo);
        // The dialog is up before the download starts, so the first progress report finds it.
        downloadInProgress = true;
        showDownloadingDialog();
        // The URL, the target file and the listener go to UpdateUtil; nothing is returned here, so
        // progress and completion can only arrive through the listener.
        UpdateUtil.getInstance().download(versionInfo.getDownloadUrl(), target, downloadProgressListener);
    }


    public final void showDownloadingDialog() {
        // Each call inflates a fresh copy of the update-dialog layout and repoints
        // currentVersionText and downloadProgressBar at it; the same layout serves all four
        // dialogs, with the latest-version line hidden where it is not used.
        View contentView = View.inflate(getApplicationContext(), R.layout.view_update_dialog, null);
        currentVersionText = (TextView) contentView.findViewById(R.id.setting_update_curren_version);
        TextView latestVersionText = (TextView) contentView.findViewById(R.id.setting_update_latest_version);
        downloadProgressBar = (ProgressBar) contentView.findViewById(R.id.update_progressBar);
        downloadProgressBar.setVisibility(View.VISIBLE);
        currentVersionText.setText("");
        latestVersionText.setVisibility(View.GONE);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        // Because the dialog is not cancelable, back presses and outside taps leave it open; it
        // closes through the confirm button's DownloadDismissListener or through
        // showInstallDialog.
        mBuilder.setTitle(DOWNLOADING).setView(contentView).setPositiveButton(CONFIRM, new DownloadDismissListener(this)).setCancelable(false);
        downloadDialog = mBuilder.create();
        downloadDialog.show();
        // Set only after show, so isProgressDialogShowing reports true once the dialog is actually
        // up.
        downloadDialogShown = true;
    }

    /**
     * 显示当前已是最新版本的对话框
     */
    public final void showLatestVersionDialog() {
        View contentView = View.inflate(getApplicationContext(), R.layout.view_update_dialog, null);
        TextView versionText = (TextView) contentView.findViewById(R.id.setting_update_curren_version);
        ((TextView) contentView.findViewById(R.id.setting_update_latest_version)).setVisibility(View.GONE);
        versionText.setText(CURRENT_IS_LATEST_VERSION);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(SOFT_WARE_UPDATE)
                .setView(contentView)
                .setCancelable(false)
                .setNegativeButton(CONFIRM, null);
        latestVersionDialog = mBuilder.create();
        // Showing a dialog on an activity that is finishing can fail with a bad window-token
        // error, so the show is skipped then; the dialog is still stored for showInstallDialog.
        if (!isFinishing()) {
            latestVersionDialog.show();
        }
    }


    public final void setNewVersionTipVisible(boolean visible) {
        if (visible) {
            newVersionTip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so the row does not shift when the
            // tip appears.
            newVersionTip.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 检查更新, 下载进行中时直接返回
     */
    public final void checkUpdate() {
        if (downloadInProgress) return;
        // The callback is given this activity, so its result handling can call back into the
        // dialog and save methods here.
        UpdateUtil.getInstance().checkVersion(this, new UpdateCheckCallback(this));
    }

    /**
     * 根据保存的新版本号,判断当前版本是不是最新版
     * 如果未保存新版本号或者当前版本号不小于新版本号,则认为是最新版
     * @return 最新版返回true,不是最新版返回false
     */
    public final boolean isLatestVersion() {
        try {
            // The default "0" counts as older than any real version: against "6.6.1", the first
            // parts 6 and 0 already differ, so the result is true.
            String newVersionNum = getSharedPreferences(SETTINGS, MODE_PRIVATE).getString(NEW_VERSION_NUM, "0");
            String curVersionName = AppVersionUtil.getVersionName(getApplicationContext());
            Log.d(TAG, "checkNewVersionTip: code=" + newVersionNum + ",curVersionName" + curVersionName);
            String[] current = curVersionName.trim().split("\\.");
            String[] newV = newVersionNum.trim().split("\\.");
            // Part by part, a missing part counting as 0: 6.10.0 is newer than 6.9.1, 7.0 than 6.6.1.
            for (int i = 0; i < Math.max(current.length, newV.length); i++) {
                // A non-numeric or empty part, such as the last part of "6.6.1-beta" or the single
                // "" from a blank string, makes Integer.valueOf throw NumberFormatException, which
                // the catch below turns into true.
                int c = i < current.length ? Integer.valueOf(current[i]) : 0;
                int n = i < newV.length ? Integer.valueOf(newV[i]) : 0;
                if (c != n) return c > n;
            }
            // Reached only when every part matches after padding, for example "6.6" against
            // "6.6.0", which counts as latest.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null version name meeting trim(), counts as latest, so
            // onCreate hides the tip instead of crashing.
            return true;
        }
    }

    public final void showNewVersionDialog(final VersionInfo versionInfo) {
        View contentView = View.inflate(getApplicationContext(), R.layout.view_update_dialog, null);
        TextView currentVersionText = (TextView) contentView.findViewById(R.id.setting_update_curren_version);
        TextView latestVersionText = (TextView) contentView.findViewById(R.id.setting_update_latest_version);
        // For example, version name "6.6.1" fills CURRENT_VERSION to 当前版本:V6.6.1.
        currentVersionText.setText(String.format(CURRENT_VERSION, AppVersionUtil.getVersionName(getApplicationContext())));
        latestVersionText.setText(String.format(LATEST_VERSION, versionInfo.getVersion()));

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(SOFT_WARE_UPDATE)
                .setView(contentView)
                .setCancelable(false)
                .setNegativeButton(CANCEL, null)
                .setPositiveButton(CONFIRM, new HciSettingClickListener(this, versionInfo));
        // The dialog is kept only in a local variable, so showInstallDialog cannot dismiss it the
        // way it dismisses the other two.
        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * 产生apk安装包的文件名
     * @param version 版本号
     * @return 文件名
     */
    @NonNull
    public final String buildApkFileName(String version) {
        // For example, "7.0" gives HciCloudInput_V7.0.apk; a null version concatenates to
        // HciCloudInput_Vnull.apk rather than throwing.
        return "HciCloudInput_V" + version + ".apk";
    }

    public void installApk(String fileName) {
        // ApkInstaller receives only the bare file name and the application context, not the File
        // that startDownload built.
        ApkInstaller.install(getApplicationContext(), fileName);
    }

    /**
     * 保存新版本的版本号
     *
     * @param versionCode 新版本的版本号
     */
    public final void saveNewVersionNum(String versionCode) {
        // apply() writes to disk asynchronously but updates the in-memory value at once, so a
        // following isLatestVersion already sees the new number.
        getSharedPreferences(SETTINGS, MODE_PRIVATE).edit().putString(NEW_VERSION_NUM, versionCode).apply();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    public final void handleBack() {
        if (fromKeyboard) {
           returnToKeyboard();
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_basic_setting:
                // The four settings rows open the same SettingsActivity and differ only in the
                // SETTING_TYPE extra, which SettingsActivity has to read.
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class).putExtra(SETTING_TYPE, SETTING_TYPE_BASIC));
                break;
            case R.id.rl_hwr_setting:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class).putExtra(SETTING_TYPE, SETTING_TYPE_HWR));
                break;
            case R.id.rl_asr_setting:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class).putExtra(SETTING_TYPE, SETTING_TYPE_ASR));
                break;
            case R.id.rl_skin_setting:
                startActivity(new Intent(getApplicationContext(), SkinSettingActivity.class));
                break;
            case R.id.rl_check_update:
                // The update row opens no screen; it starts the version check on this activity.
                checkUpdate();
                break;
            case R.id.rl_dic_setting:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class).putExtra(SETTING_TYPE, SETTING_TYPE_DIC));
                break;
            case R.id.rl_about:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
        }
    }


    /**
     * 显示新版安装前提示对话框, 点击确定, 进行安装操作; 点击取消, 不进行安装操作
     */
    public final void showInstallDialog(final String fileName) {
        // Either dialog may be null if it was never created; dismissing both keeps the install
        // prompt from stacking on top of them.
        if (null != downloadDialog) {
            downloadDialog.dismiss();
        }
        if (null != latestVersionDialog) {
            latestVersionDialog.dismiss();
        }
        View contentView = View.inflate(getApplicationContext(), R.layout.view_update_dialog, null);
        TextView currentVersionText = (TextView) contentView.findViewById(R.id.setting_update_curren_version);
        TextView latestVersionText = (TextView) contentView.findViewById(R.id.setting_update_latest_version);
        latestVersionText.setVisibility(View.GONE);
        currentVersionText.setText(DOWNLOAD_SUCCESS_INSTALL_NOW);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(DOWNLOAD_SUCCESS)
                .setView(contentView)
                .setCancelable(false)
                .setPositiveButton(INSTALL_NOW, new InstallNowListener(HciSettingActivity.this, fileName))
                .setNegativeButton(INSTALL_LATER, null);
        AlertDialog installDialog = mBuilder.create();
        installDialog.show();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any non-empty ACTION_WHAT is enough, since its value is never compared, and FILE_NAME
        // goes to installApk without a check, even when null.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(ACTION_WHAT))) {
            String fileName = intent.getStringExtra(FILE_NAME);
            installApk(fileName);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the same instance registered in bindListeners, so preference changes no
        // longer reach this destroyed activity.
        getSharedPreferences(SETTINGS, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        super.onDestroy();
    }
}
