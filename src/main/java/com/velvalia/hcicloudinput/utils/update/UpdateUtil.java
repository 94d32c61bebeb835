/*
 * Network and preference helpers for app updates. A lazily created singleton wraps one
 * OkHttpClient, which it uses for the version check, feedback posts and file downloads; each
 * request is sent asynchronously with a callback object that receives this instance. The static
 * helpers read and write the default and "settings" preferences, test connectivity, pick server
 * base addresses from string resources and parse the version XML. checkVersion and sendFeedback
 * test connectivity first and report failure through the CommonCallBack without sending anything
 * when offline.
 */
package com.velvalia.hcicloudinput.utils.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import com.velvalia.hcicloudinput.common.CommonCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.velvalia.hcicloudinput.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import unnamed.AppVersionUtil;
import unnamed.DownloadCallback;
import unnamed.FileUtils;
import unnamed.SslHelper;
import unnamed.UpdateCallbackAdapter;
import unnamed.VersionResponseCallback;
import unnamed.VersionInfo;

public class UpdateUtil {
    public static final String TAG = UpdateUtil.class.getSimpleName();
    /**
     * Filled on the first getInstance call and reused by every later call.
     */
    public static UpdateUtil instance = null;
    public static HttpLoggingInterceptor logger;
    public final OkHttpClient client;
    public static String OLD_VERSION_CODE_KEY = "oldVersionCode";

    static {
        // Built once when the class loads and shared by every instance; each HTTP log line goes to
        // Log.d under this class's tag.
        logger = new HttpLoggingInterceptor(message -> {
            Log.d(getTag(), "http_message:" + message);
        });
    }

    public UpdateUtil() {
        // With level NONE the interceptor is in the chain but logs nothing; the logger is static,
        // so this setting reaches every client built here.
        logger.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The socket factory, trust manager and hostname check all come from SslHelper, so the TLS
        // behaviour of every request here depends on that class.
        builder.sslSocketFactory(SslHelper.createSslSocketFactory(), SslHelper.getTrustManager());
        builder.hostnameVerifier(new SslHelper.HostVerifier());
        builder.addInterceptor(logger);
        // Only the connect timeout is set, to three seconds; read and write timeouts keep OkHttp's
        // defaults.
        builder.connectTimeout(3, TimeUnit.SECONDS);
        client = builder.build();

    }

    public static String getTag() {
        return TAG;
    }

    public static void clearPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the default preferences; apply writes to disk asynchronously.
        editor.clear();
        editor.apply();
    }

    /**
     * 检查网络可用性
     */
    public static boolean isNetworkAvailable(Context context) {
        // True only when a ConnectivityManager exists and the active network reports both
        // isConnected and state CONNECTED; a missing manager or no active network gives false.
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            //在用户右下角和通知那弹出的为Connected，说明网络已连接
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected()) {
                //网络连接状态
                NetworkInfo.State state = networkinfo.getState();
                if (state == NetworkInfo.State.CONNECTED) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 判断是否保存过上次的输入法键盘ID
     */
    public static boolean hasLastKeyboardId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // 10086 is the default for a missing key, so a stored value equal to it reads the same as
        // no value.
        int lastKeyboardId = sp.getInt("mInputLastKeyboardId", 10086);
        Log.d(TAG, "lastKeyboardId: " + lastKeyboardId);
        if (lastKeyboardId != 10086) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean needsNewVersionTip(Context context) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // A missing key reads as 0 and never gives a tip; a stored code lower than the constant
        // below returns true, and an equal one returns false.
        int oldCode = sp.getInt(OLD_VERSION_CODE_KEY, 0);
        int curCode = 20210402;
        Log.d(TAG, "checkNewVersionTip: code=" + oldCode + "," + "curVersionCode" + curCode);
        if (oldCode != 0 && oldCode < curCode) {
            return true;
        }
        return false;
    }

    /**
     * 保存当前版本号
     */
    public static void saveVersionCode(Context context) {
        SharedPreferences.Editor sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        // Stores the same constant needsNewVersionTip compares against, so that method returns
        // false afterwards.
        sp.putInt(OLD_VERSION_CODE_KEY, 20210402).apply();

    }

    /**
     * Base address of a server the code calls: the string resource when it is set, else the
     * host the code names.
     */
    public static String baseUrl(Context context, int resId, String defaultBase) {
        String base = context.getString(resId);
        // Any non-empty resource value wins over defaultBase; only an empty resource selects the
        // fallback.
        return base.isEmpty() ? defaultBase : base;
    }

    /**
     * Static bridge to parseVersionXml for code that holds an UpdateUtil instance.
     */
    public static VersionInfo parseResponse(UpdateUtil util, InputStream inputStream) throws IOException, XmlPullParserException {
        return util.parseVersionXml(inputStream);
    }

    public static void clearFilesDir(Context context) {
        // Deletes the whole app files directory through FileUtils.deleteDir and only logs whether
        // that worked.
        boolean result = FileUtils.deleteDir(context.getFilesDir().getAbsolutePath());
        Log.d(TAG, "clearDate: " + result);
    }

    public static UpdateUtil getInstance() {
        if (instance == null) {
            instance = new UpdateUtil();
        }
        return instance;
    }

    public void checkVersion(Context context, final CommonCallBack callBack) {
        boolean networkAvailable = isNetworkAvailable(context);
        if (!networkAvailable) {
            Log.d(TAG, "checkVersion: 请联网后重试!");
            callBack.onFailure("请联网后重试!");
            return;
        }

        String url = baseUrl(context, R.string.update_server_url, "http://dev.inputvendor.example") + "/products/checkversion?" +
                "app_no=YOUR_APP_NO" +
                "&current_version={c_v}" +
                "&developerkey=YOUR_DEVELOPER_KEY";
        String version = AppVersionUtil.getVersionName(context);
        // Replaces the {c_v} marker with the installed version name, which is inserted into the
        // query exactly as returned.
        url = url.replace("{c_v}", version);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        Request request = requestBuilder.build();
        // Enqueued, so VersionResponseCallback runs on an OkHttp worker thread with this instance
        // and the caller's callback.
        client
                .newCall(request)
                .enqueue(new VersionResponseCallback(this, callBack));
    }

    public void sendFeedback(Context context, String content, String contact, final CommonCallBack callBack) {
        boolean networkAvailable = isNetworkAvailable(context);
        if (!networkAvailable) {
            callBack.onFailure("请联网后重试!");
            return;
        }

        String version = AppVersionUtil.getVersionName(context);
        // The form carries three fields, content, contact and version, which FormBody encodes as
        // application/x-www-form-urlencoded.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("content", content);
        formBuilder.add("contact", contact);

        formBuilder.add("version", version);
        FormBody body = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(baseUrl(context, R.string.feedback_server_url, "https://input.imevendor.example") + "/feedback");
        requestBuilder.post(body);
        requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");
        requestBuilder.header("User-Agent", Build.MODEL);
        requestBuilder.header("Accept", "*/*");
        requestBuilder.header("accept-encoding", "gzip, deflate");
        requestBuilder.header("content-length", "" + content.length());
        requestBuilder.header("Connection", "keep-alive");

        Request request = requestBuilder.build();
        // Enqueued like the version check; UpdateCallbackAdapter gets this instance and the
        // caller's callback.
        client
                .newCall(request)
                .enqueue(new UpdateCallbackAdapter(UpdateUtil.this, callBack));

    }

    /**
     * Walks pull events to the end of the document and fills one VersionInfo. The text of code,
     * message, desc and download_url elements goes into the matching fields, and the first
     * attribute of a product element becomes the version code. Tags match at any depth, a repeated
     * tag overwrites the earlier value, and absent tags leave their field unset.
     */
    public final VersionInfo parseVersionXml(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        VersionInfo info = new VersionInfo();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("code".equals(parser.getName())) {
                        String text = parser.nextText();

                        info.setCode(text);

                    }
                    if ("message".equals(parser.getName())) {
                        String text = parser.nextText();

                        info.setMessage(text);

                    }
                    if ("desc".equals(parser.getName())) {
                        String text = parser.nextText();

                        info.setDesc(text);
                    }
                    if ("download_url".equals(parser.getName())) {
                        String text = parser.nextText();

                        info.setDownloadUrl(text);
                    }
                    if ("product".equals(parser.getName())) {
                        // Reads the attribute by position, not by name, so the version code must
                        // be the first attribute on product.
                        String versionCode = parser.getAttributeValue(0);

                        info.setVersionCode(versionCode);

                    }
                    break;
            }
            // After nextText the parser sits on that element's end tag, so next moves past it
            // without skipping the following element.
            eventType = parser.next();
        }
        return info;
    }

    /**
     * Starts an asynchronous GET; DownloadCallback gets the listener and the destination file, and
     * the listener's methods report progress, success with an absolute path, or failure.
     */
    public void download(String url, File destFile, OnDownloadListener listener) {


        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new DownloadCallback(this, listener, destFile));

    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String fileAbsolutePath);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }

}
