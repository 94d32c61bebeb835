/*
 * Holds the static service and contexts used to build the engine data and log paths, turns a
 * keyboard recognition result into the ResultBundle the UI reads, and joins speech results split
 * into numbered segments. anyContext takes the first set of appContext, context, the service's
 * application context and AppContextHolder's context, so the path methods work once any of them is
 * set; AppEnvironment.init fills these fields.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResult;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbResultMatchItem;
import com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 路径与结果转换工具：引擎数据目录、识别结果转为界面数据、语音分段结果合并
 */
public class AsrTextUtils {
    public static HciCloudIME service;
    public static Context appContext;
    public static Context context;
    public static boolean storageAvailable;

    /** A leading "[n]" names the segment a speech result belongs to. */
    public static final Pattern SEGMENT = Pattern.compile("^\\[(\\d+)\\](.*)$", Pattern.DOTALL);

    /**
     * Only decides whether getLogPath prefers external app storage.
     */
    public static void setStorageAvailable(boolean available) {
        storageAvailable = available;
    }

    /**
     * Returns null when none of the four sources is set; the path methods then throw a
     * NullPointerException.
     */
    public static Context anyContext() {
        if (appContext != null) {
            return appContext;
        }
        if (context != null) {
            return context;
        }
        if (service != null) {
            return service.getApplicationContext();
        }
        return AppContextHolder.getInstance().getContext();
    }

    /** files/velvalia/&lt;package&gt;/data/ (ends with a separator). */
    public static String getDataPath(Context ctx) {
        // Example: package com.example gives <filesDir>/velvalia/com.example/data/.
        return ctx.getFilesDir() + File.separator + "velvalia" + File.separator + ctx.getPackageName()
                + File.separator + "data" + File.separator;
    }

    public static String getDataPath() {
        return getDataPath(anyContext());
    }

    /** The directory for the engine's authorisation files. */
    public static String getAppDir(Context ctx) {
        // Same directory as getDataPath, so the authorisation files sit beside the engine data.
        return getDataPath(ctx);
    }

    public static String getLogPath() {
        Context ctx = anyContext();
        // External storage is used only when marked available and getExternalFilesDir returns a
        // directory; otherwise the internal files directory is used.
        File base = storageAvailable && ctx.getExternalFilesDir(null) != null
                ? ctx.getExternalFilesDir(null) : ctx.getFilesDir();
        File dir = new File(base, "hcilog");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The directory of the keyboard dictionary files (cn_kb.dic...). */
    public static String getCloudDicDir() {
        File dir = new File(getDataPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Unlike getDataPath, the returned path has no trailing separator.
        return dir.getAbsolutePath();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 将键盘识别结果转换为界面数据：每个候选为一个 NamedGroup（name 为结果，value 为所消耗的拼音，
     * items 为逐字匹配项），flag 表示是否还有更多，labels 为音节列表。
     */
    public static ResultBundle convertResult(KbRecogResult result) {
        ResultBundle bundle = new ResultBundle();
        // A null result yields a fresh bundle on which no setter is called; null lists inside a
        // result yield empty lists.
        if (result == null) {
            return bundle;
        }
        // hasMore is taken from the engine's bmore flag.
        bundle.setHasMore(result.getBmore());
        ArrayList<NamedGroup> groups = new ArrayList<>();
        if (result.getRecogResultItemList() != null) {
            for (KbRecogResultItem item : result.getRecogResultItemList()) {
                NamedGroup group = new NamedGroup();
                group.setName(item.getResult());
                group.setValue(item.getSymbols());
                ArrayList<Item> items = new ArrayList<>();
                if (item.getMatchItemList() != null) {
                    for (KbResultMatchItem m : item.getMatchItemList()) {
                        // Each match pairs a piece of the result with the symbols it used, kept in
                        // engine order.
                        items.add(new Item(m.getResultItem(), m.getSybolsItem()));
                    }
                }
                group.setItems(items);
                groups.add(group);
            }
        }
        bundle.setItems(groups);
        ArrayList<String> labels = new ArrayList<>();
        if (result.getSyllableResultItemList() != null) {
            for (KbSyllableResultItem s : result.getSyllableResultItemList()) {
                labels.add(s.getSyllable());
            }
        }
        bundle.setLabels(labels);
        return bundle;
    }

    /**
     * 合并分段的语音识别结果：文本存入其分段号（前缀 "[n]"，无前缀为 0）之下，返回按分段号顺序连接的全文。
     */
    public static String process(String text, Map<Integer, String> segments) {
        if (text == null) {
            text = "";
        }
        // Example: "[2]world" is stored under 2; with "hello" already under 0 the result is
        // "helloworld". Text with no prefix goes under 0 and replaces any earlier un-numbered
        // text.
        int key = 0;
        String body = text;
        Matcher m = SEGMENT.matcher(text);
        // matches() requires the whole text to fit the pattern; DOTALL lets the body span
        // newlines. A number too large for an int makes parseInt throw.
        if (m.matches()) {
            key = Integer.parseInt(m.group(1));
            body = m.group(2);
        }
        // Without a map, the body is returned alone with its prefix stripped, and nothing is
        // stored.
        if (segments == null) {
            return body;
        }
        // Later text for the same segment number replaces the earlier text.
        segments.put(key, body);
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap orders segments by number whatever order the caller's map keeps;
        // the caller's map holds the segments across calls.
        for (Map.Entry<Integer, String> e : new java.util.TreeMap<>(segments).entrySet()) {
            sb.append(e.getValue());
        }
        return sb.toString();
    }

    /**
     * Same result as process.
     */
    public static String format(String text, Map<Integer, String> segments) {
        return process(text, segments);
    }
}
