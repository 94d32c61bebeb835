/*
 * Checks the server for a newer cloud dictionary and swaps it in. While offline, checkLibsStatus
 * retries through the handler up to five times, one second apart. Once online, it queries the
 * thesaurus version endpoint with the app version and the locally stored dictionary version, and
 * the reply goes to LibsStatusCallback together with this instance. handleResponse parses such a
 * reply and, on code 0, downloadNewDics fetches the file into a .temp file through UpdateUtil.
 * replaceOldDics installs a downloaded file under a lock while input is stopped, and only then
 * records the new version.
 */
package com.velvalia.hcicloudinput.utils.updatedics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.utils.update.UpdateUtil;
import com.velvalia.hcicloudinput.utils.updatedics.bean.CheckDicsStatusBean;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AsrTextUtils;
import unnamed.DicsDownloadListener;
import unnamed.FileCopyHelper;
import unnamed.ImeHandler;
import unnamed.LibsCheckTask;
import unnamed.LibsStatusCallback;
import unnamed.Logger;
import unnamed.PreferenceStore;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DicsUpdateUtil {
    public final static String LOG = DicsUpdateUtil.class.getSimpleName();
    public final OkHttpClient client = new OkHttpClient();
    public static final String KEY_LOCAL_DICS_VERSION = "key_local_dics_version";
    public static final int REQUEST_CODE_CHECK_LIBS_STATUS = 10;
    /**
     * Created eagerly and returned by getInstance, so retryCount and mLock are shared by every
     * caller.
     */
    public static DicsUpdateUtil mDicsUpdateUtil = new DicsUpdateUtil();
    /**
     * Offline retries left; each delayed retry decrements it, and any call that finds the network
     * available resets it to 5.
     */
    public int retryCount = 5;
    public Lock mLock = new ReentrantLock();


    private void downloadNewDics(Context context, String url, String oldDicName, final Handler mHandler, final String newDicVersion) {

        // Downloads go to files/vendor/<package>/dics; if that directory cannot be created the
        // update stops with only a log entry.
        File dicsDir = new File(context.getFilesDir() + File.separator + "vendor" + File.separator + context.getPackageName() + File.separator + "dics");
        if (!dicsDir.exists()) {
            if (!dicsDir.mkdirs()) {
                Log.e(LOG, "dic dirs create failed!");
                return;
            }
        }

        // Named after the old dictionary plus .temp, e.g. cn_kb.dic.temp; replaceOldDics later
        // strips the last extension to find the file to replace.
        File srcFile = new File(dicsDir, oldDicName + ".temp");
        UpdateUtil.getInstance().download(url, srcFile, new DicsDownloadListener(DicsUpdateUtil.this, mHandler, context, newDicVersion));
    }


    public static DicsUpdateUtil getInstance() {
        return mDicsUpdateUtil;
    }

    /**
     * Synchronized on the singleton, so only one caller at a time reads and changes retryCount.
     */
    public synchronized void checkLibsStatus(final Context context, final Handler mHandler) {
        Log.d(LOG, "------------checkLibsStatus-----------");
        boolean result = UpdateUtil.isNetworkAvailable(context);
        if (!result) {
            Log.e(LOG, "network not available");
            // Starting at 5, five offline calls each schedule a LibsCheckTask one second later;
            // the sixth finds 0 and stops until an online call resets the count.
            if (retryCount > 0) {
                Log.d(LOG, "checkLibsStatus: 第" + retryCount + "次尝试更新词库");
                retryCount--;
                mHandler.postDelayed(new LibsCheckTask(this, context, mHandler), 1000);
            }
            return;
        } else {
            retryCount = 5;
        }
        // Stays 1.0.0 when the package info cannot be read.
        String appVersion = "1.0.0";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        // With no stored version the query reports 1.0.0.
        String oldDicVersion = PreferenceStore.getInstance(context).getString(KEY_LOCAL_DICS_VERSION, "1.0.0");
        String url = UpdateUtil.baseUrl(context, R.string.dics_server_url, "http://www.imevendor.example") + "/thesaurus/checkversion?app_key=YOUR_APP_KEY" +
                "&apk_version=" + appVersion +
                "&thesaurus_symbol=" + context.getString(R.string.thesaurus_symbol) +
                "&thesaurus_version=" + oldDicVersion;
        Log.d(LOG, "url:" + url);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();

        client.newCall(request).enqueue(new LibsStatusCallback(DicsUpdateUtil.this, oldDicVersion, context, mHandler));
    }

    /**
     * Throws for a non-success status before reading anything. On success it logs the headers,
     * reads the body once as a string and parses it with Gson. A missing body, a non-zero code,
     * missing data or malformed JSON ends the update with only a log entry.
     */
    public final void handleResponse(@NonNull Response response, String oldDicVersion, Context context, Handler mHandler) throws IOException {
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            Log.d(LOG, headers.name(i) + ": " + headers.value(i));
        }
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body == null) return;
            String bodyJson = body.string();
            Log.d(LOG, "body.string()" + bodyJson);
            try {

                Gson gson = new Gson();
                CheckDicsStatusBean checkDicsStatusBean = gson.fromJson(bodyJson, CheckDicsStatusBean.class);
                int respondCode = checkDicsStatusBean.getCode();
                if (respondCode != 0) {
                    Logger.error(LOG, "check dics return failure! code=" + respondCode);
                    return;
                }
                CheckDicsStatusBean.DataBean data = checkDicsStatusBean.getData();
                if (data == null) return;

                String version = data.getVersion();
                // The file to replace is always cn_kb.dic, whatever the server data says.
                String oldDicName = "cn_kb.dic";

                downloadNewDics(context, data.getDownload(), oldDicName, mHandler, version);
            } catch (JsonSyntaxException e) {
                Logger.error(LOG, "云端词库更新失败,返回的json格式有误!" + "\n" + e.toString());
            }
        }
    }

    private void closeSession(Handler mHandler) {
        toggleSession(mHandler, false);
    }

    private void openSession(Handler mHandler) {
        toggleSession(mHandler, true);
    }

    private void toggleSession(Handler mHandler, boolean isOpen) {
        // Stopping and starting input are sent as handler messages, so they are queued rather than
        // run while the lock is held.
        Message message = isOpen ? mHandler.obtainMessage(ImeHandler.MSG_START_INPUT) : mHandler.obtainMessage(ImeHandler.MSG_STOP_INPUT);
        message.sendToTarget();
    }


    /**
     * Copies the download into the cloud dictionary directory under the same name. Then, under
     * mLock, it stops input, deletes the file whose name is the copy's without its last extension,
     * renames the copy to that name and restarts input. For example, cn_kb.dic.temp is copied
     * there, the old cn_kb.dic is deleted and the copy becomes cn_kb.dic. A failed delete or
     * rename restarts input and returns before the stored version changes.
     */
    public final void replaceOldDics(String absolutePath, Handler mHandler, Context context, String newDicVersion) {
        String newDicSimpleName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
        Log.d(LOG, "onDownloadSuccess: simpleFileName:" + newDicSimpleName);
        String cloudDic = AsrTextUtils.getCloudDicDir();
        String newDicFileStr = cloudDic + File.separator + newDicSimpleName;
        File newDicFile = new File(newDicFileStr);
        // A failed copy leaves every file as it was and never takes the lock.
        if (!FileCopyHelper.copyFile(absolutePath, newDicFileStr)) return;
        //通过锁来同步rename
        mLock.lock();

        try {
            closeSession(mHandler);
            String oldreplaceName = newDicSimpleName.substring(0, newDicSimpleName.lastIndexOf("."));
            String oldreplaceString = cloudDic + File.separator + oldreplaceName;
            File oldreplaceFile = new File(oldreplaceString);
            if (oldreplaceFile.exists()) {
                boolean delete = oldreplaceFile.delete();
                Log.d(LOG, "delete origin dic files" + (delete ? "success" : "failed"));
                if (!delete) {
                    openSession(mHandler);
                    return;
                }
            }
            if (newDicFile.exists()) {
                boolean rename = newDicFile.renameTo(oldreplaceFile);
                Log.d(LOG, "rename dic files " + (rename ? "success" : "failed") + ", rename to " + oldreplaceFile);
                if (!rename) {
                    openSession(mHandler);
                    return;
                }
            }
            // Input restarts before the downloaded file is removed and the version is saved.
            openSession(mHandler);
            File oldDicFile = new File(absolutePath);
            if (oldDicFile.exists()) {
                boolean deleteOld = oldDicFile.delete();
                Log.d(LOG, "delete downloaded dic files  " + (deleteOld ? "success" : "failed"));
            }
            // Saved last, so the stored version advances only when neither the delete nor the
            // rename failed; the next check then reports this version.
            PreferenceStore.getInstance(context).putString(KEY_LOCAL_DICS_VERSION, newDicVersion);

        } finally {
            // Released in finally so an exception in the file steps cannot leave the lock held.
            mLock.unlock();
        }
    }
}
