/*
 * Wraps the keyboard recognition SDK with two pinyin sessions, one set up for a T9 keypad and one
 * for a qwerty keyboard, each paired with its config. init() must run first: it starts the T9
 * session and then the qwerty one, throwing SdkErrorException on any non-zero start code. Lookups
 * reset the shared mKbRetResult, let hciKbRecog fill it, and convert it with
 * AsrTextUtils.convertResult; getMore and getMoreT9 append the next page to it. Fuzzy syllable
 * rules and user dictionary entries are sent to both sessions, and release() stops both.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvalia.hcicloudinput.engine.keyboard.InputSDKWrapper;
import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.api.kb.HciCloudKb;
import com.velvalia.hcicloudsdk.common.ParamProcessor;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.kb.KbConfig;
import com.velvalia.hcicloudsdk.common.kb.KbFuzzySyllable;
import com.velvalia.hcicloudsdk.common.kb.KbQueryInfo;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResult;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbResultMatchItem;
import com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class KbSdkEngine implements InputSDKWrapper {

    /**
     * Logs from this engine are tagged with the interface's simple name, InputSDKWrapper, not this
     * class's name.
     */
    public static final String TAG = InputSDKWrapper.class.getSimpleName();

    /**
     * Qwerty session and config, created by startKbSession; query and getMore run against this
     * pair.
     */
    public Session kbSession;
    public KbConfig kbConfig;

    /**
     * T9 session and config, created by init; setFuzzyOn treats a null t9Session as not yet
     * initialized.
     */
    public Session t9Session;
    public KbConfig t9Config;

    /**
     * Rule table used when fuzzy matching is off: its single pair maps ch to itself, giving one
     * rule.
     */
    public final String[][] defaultFuzzy =
            {
                    {"ch", "ch"}
            };

    /**
     * Changes only the qwerty config. Because query passes kbConfig.getStringConfig() to every
     * hciKbRecog call, the new level applies from the next lookup without restarting the session;
     * before startKbSession it does nothing.
     */
    public void applyFaultTolerantLevel(ParamProcessor engineConfig) {
        if (null == kbConfig) {
            return;
        }

        String faultTolerantLevel = engineConfig.getParam("faultTolerantLevel");
        kbConfig.addParam("faultTolerantLevel", faultTolerantLevel);
    }

    /**
     * Each run replaces kbSession, kbConfig and mKbRetResult with new objects; it returns true or
     * throws, never false.
     */
    public final boolean startKbSession() {
        //初始化引擎
        kbSession = new Session();
        kbConfig = new KbConfig();
        mKbRetResult = new KbRecogResult();

        //创建配置，并在配置中设置配置信息
        kbConfig.addParam("capKey", "kb.local.recog");
        kbConfig.addParam("resPrefix", "cn_");
        kbConfig.addParam("pagecount", "20");
        kbConfig.addParam("inputmode", "pinyin");
        kbConfig.addParam("keyboard", "qwerty");

        //启动引擎
        int nRet = HciCloudKb.hciKbSessionStart(kbConfig.getStringConfig(), kbSession);
        Logger.info(TAG, "KbSessionStart Code=: " + nRet);
        //检查初始化结果，等于0表示成功，其他值表示失败
        if (nRet != 0) {
            // The exception carries the code and the SDK's text for it, and also aborts init()
            // when called from there.
            throw new SdkErrorException(new ErrorInfo(nRet, HciCloudSys.hciGetErrorInfo(nRet)));
        }
        return true;

    }

    /**
     * The T9 session is started before the qwerty one, and an exception from either start
     * propagates out of init.
     */
    @Override
    public boolean init() {
        //初始化引擎
        t9Session = new Session();
        t9Config = new KbConfig();
        mKbRetResult = new KbRecogResult();

        //创建配置，并在配置中设置配置信息
        t9Config.addParam("capKey", "kb.local.recog");
        t9Config.addParam("resPrefix", "cn_");
        t9Config.addParam("pagecount", "20");
        t9Config.addParam("inputmode", "pinyin");
        t9Config.addParam("keyboard", "t9");
        // Only the T9 config starts with a high fault tolerance level; the qwerty config gets one
        // only through applyFaultTolerantLevel.
        t9Config.addParam("faultTolerantLevel", "high");

        //启动引擎
        int nRet = HciCloudKb.hciKbSessionStart(t9Config.getStringConfig(), t9Session);
        Logger.info(TAG, "KbSessionStart Code=: " + nRet);
        //检查初始化结果，等于0表示成功，其他值表示失败
        if (nRet != 0) {
            throw new SdkErrorException(new ErrorInfo(nRet, HciCloudSys.hciGetErrorInfo(nRet)));
        }
        // This replaces the mKbRetResult created above, so both lookup paths share one result
        // object.
        startKbSession();
        return true;
    }

    /**
     * Last selection read from preferences by setFuzzyOn(true); buildFuzzySyllables matches
     * fuzzyMap's first column against it.
     */
    public Set<String> fuzzySet;

    public boolean fuzzyOn;

    /**
     * Sends one rule array to both sessions: the syllables selected in preferences when bOn is
     * true, or the single defaultFuzzy rule when false.
     */
    @Override
    public void setFuzzyOn(boolean bOn) {
        // Before init there is nothing to configure, so the call is ignored and fuzzyOn keeps its
        // old value.
        if (null == t9Session) {
            return;
        }

        fuzzyOn = bOn;
        if (fuzzyOn) {
            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(AsrTextUtils.appContext);
            // 模糊音列表
            fuzzySet = sharedPreferences.getStringSet(
                    AsrTextUtils.appContext.getResources().getString(StringIds2.key_fuzzy_set),
                    new HashSet<String>());

            // 所选的模糊音个数不计“all”
            Set<String> fuzzyTemp = new HashSet<String>(fuzzySet);
            // For the set {all, sh, n} the array size becomes 2.
            fuzzyTemp.remove("all");

            // With {all, sh, n} this yields sh to s and n to l, in fuzzyMap order; an empty
            // selection yields an empty array.
            KbFuzzySyllable[] kbFuzzySyllable = buildFuzzySyllables(fuzzyTemp.size());

            // Return codes are only logged, so a rejected rule set neither stops the call nor
            // reverts fuzzyOn.
            int nRetT9 = HciCloudKb.hciKbFuzzySyllable(t9Session, kbFuzzySyllable);
            int nRetKb = HciCloudKb.hciKbFuzzySyllable(kbSession, kbFuzzySyllable);

            Logger.info(TAG, "setFuzzy() result nRetT9:" + nRetT9);
            Logger.info(TAG, "setFuzzy() result nRetKb: " + nRetKb);
        } else {
            KbFuzzySyllable[] kbFuzzySyllable = buildDefaultFuzzySyllables(defaultFuzzy.length);
            //关闭模糊音，使用默认规则
            int nRetT9 = HciCloudKb.hciKbFuzzySyllable(t9Session, kbFuzzySyllable);
            int nRetKb = HciCloudKb.hciKbFuzzySyllable(kbSession, kbFuzzySyllable);

            Logger.info(TAG, "setFuzzy() result nRetT9:" + nRetT9);
            Logger.info(TAG, "setFuzzy() result nRetKb: " + nRetKb);
        }
    }

    /**
     * 向两个会话的用户词库提交词条
     *
     * @param word 要提交的词条
     */
    @Override
    public void submitUDB(String word) {


        // word must be non-null, since its length is read first.
        KbRecogResultItem kbRecog = new KbRecogResultItem();

        // A one-character word carries one match item with empty symbols; an empty or longer word
        // gets a count of zero and a null match list.
        if (word.length() == 1) {
            KbResultMatchItem item = new KbResultMatchItem();
            item.setResultItem(word);
            item.setSybolsItem("");

            ArrayList<KbResultMatchItem> list = new ArrayList<KbResultMatchItem>();
            list.add(item);

            kbRecog.setSymbols("");
            kbRecog.setResult(word);
            //按实际情况设置匹配项列表
            kbRecog.setMatchItemCount(1);
            kbRecog.setMatchItemList(list);

        } else {
            kbRecog.setSymbols("");
            kbRecog.setResult(word);
            //按实际情况设置匹配项列表
            kbRecog.setMatchItemCount(0);
            kbRecog.setMatchItemList(null);
        }


        KbUdbItemInfo kbItem = new KbUdbItemInfo();
        //关联识别结果条目
        kbItem.setRecogResultItem(kbRecog);

        // The same item object is committed to both sessions, so T9 and qwerty receive the same
        // entry.
        int nRetT9 = HciCloudKb.hciKbUdbCommit(t9Session, "inputMode=pinyin", kbItem);
        int nRetKb = HciCloudKb.hciKbUdbCommit(kbSession, "inputMode=pinyin", kbItem);

        // Both codes are logged at error level whatever they are, including 0; nothing is returned
        // or thrown.
        Logger.error(TAG, "submitChineseUDB: errorcodeT9 = " + nRetT9);
        Logger.error(TAG, "submitChineseUDB: errorcodeKb = " + nRetKb);

    }

    /**
     * Each session is stopped independently, so a failure on one does not skip the other; the
     * fields are left set afterwards.
     */
    @Override
    public boolean release() {
        boolean t9Success = false;
        boolean kbSuccess = false;

        if (null != t9Session) {
            int nRet = HciCloudKb.hciKbSessionStop(t9Session);
            Logger.info(TAG, "hciKbT9SessionStop return: " + nRet);
            if (0 == nRet) {
                t9Success = true;
            }
        }

        if (null != kbSession) {
            int nRet = HciCloudKb.hciKbSessionStop(kbSession);
            Logger.info(TAG, "hciKbSessionStop return: " + nRet);
            if (0 == nRet) {
                kbSuccess = true;
            }
        }

        // True only when both stops returned 0; a never-started session counts as failure, so
        // release before init returns false.
        if (!(kbSuccess && t9Success)) {
            Logger.error(TAG, "mKbT9Session or mKbSession is null hciKbSessionStop return -1");
            return false;
        }
        return true;
    }

    /**
     * 清空识别结果
     */
    public final void resetRetResult(KbRecogResult result) {
        //结果信息结构体内部参数清空
        result.setBmore(false);
        //结果信息结构体内部参数清空
        result.setRecogResultItemList(new ArrayList<KbRecogResultItem>());
        result.setSyllableResultItemList(new ArrayList<KbSyllableResultItem>());
    }

    /**
     * The hciKbRecog return code is not checked, so a failed lookup converts whatever the reset
     * left.
     */
    @Override
    public ResultBundle query(String word) {
        // Resetting first drops the previous lookup's items and more-flag before the SDK fills the
        // object.
        resetRetResult(mKbRetResult);
        KbQueryInfo queryInfo = new KbQueryInfo();
        queryInfo.setQuery(word);
        HciCloudKb.hciKbRecog(kbSession, kbConfig.getStringConfig(), queryInfo, mKbRetResult);
        return AsrTextUtils.convertResult(mKbRetResult);
    }

    /**
     * Same flow as query, but on the T9 session and config, writing into the same shared result.
     */
    public ResultBundle queryT9(String word) {
        resetRetResult(mKbRetResult);
        KbQueryInfo queryInfo = new KbQueryInfo();
        queryInfo.setQuery(word);
        HciCloudKb.hciKbRecog(t9Session, t9Config.getStringConfig(), queryInfo, mKbRetResult);
        return AsrTextUtils.convertResult(mKbRetResult);
    }

    /**
     * Pages whatever lookup last filled mKbRetResult, using the qwerty session, and replaces the
     * shared result with the merged copy.
     */
    @Override
    public ResultBundle getMore() {
        mKbRetResult = mergeRecogResult(kbSession, kbConfig, mKbRetResult);
        return AsrTextUtils.convertResult(mKbRetResult);
    }

    public ResultBundle getMoreT9() {
        mKbRetResult = mergeRecogResult(t9Session, t9Config, mKbRetResult);
        return AsrTextUtils.convertResult(mKbRetResult);
    }

    /**
     * 将已有结果与下一页查询结果合并
     *
     * @param recogResult 已有结果
     * @return 合并后的新结果
     */
    public final KbRecogResult mergeRecogResult(Session session, KbConfig config, KbRecogResult recogResult) {
        // Buffers start with copies of the items already shown, so earlier pages stay ahead of the
        // new one.
        ArrayList<KbRecogResultItem> buff = new ArrayList<>();
        ArrayList<KbSyllableResultItem> buffSyllable = new ArrayList<>();

        // A null input gives an empty result and makes no SDK call.
        if (null == recogResult) {
            return new KbRecogResult();
        }

        if (null != recogResult.getRecogResultItemList()) {
            buff.addAll(recogResult.getRecogResultItemList());
        }

        if (null != recogResult.getSyllableResultItemList()) {
            buffSyllable.addAll(recogResult.getSyllableResultItemList());
        }
        // The merged result is a new object; recogResult is the one the SDK call overwrites.
        KbRecogResult mergedResult = new KbRecogResult();
        //如果没有更多则不触发更多
        if (recogResult.getBmore()) {
            // The call passes no query info and reuses recogResult; the lists it holds afterwards
            // are appended as the next page.
            int errorCode = HciCloudKb.hciKbRecog(session, config.getStringConfig(), null, recogResult);
            if (errorCode == 0) {

                if (null != recogResult.getRecogResultItemList()) {
                    buff.addAll(recogResult.getRecogResultItemList());
                }

                if (null != recogResult.getSyllableResultItemList()) {
                    buffSyllable.addAll(recogResult.getSyllableResultItemList());
                }

                // For example, 20 items shown plus a 20-item page give 40, and the flag comes from
                // that page, so paging stops once it is false.
                mergedResult.setBmore(recogResult.getBmore());
            } else {
                // On an error the earlier items are kept and the flag is cleared, so later getMore
                // calls make no further SDK request for this lookup.
                mergedResult.setBmore(false);
            }

        }

        mergedResult.setRecogResultItemList(buff);
        mergedResult.setSyllableResultItemList(buffSyllable);
        return mergedResult;
    }

    /**
     * Shared by both sessions' lookups: each query resets it and each getMore replaces it with a
     * merged copy.
     */
    public KbRecogResult mKbRetResult;

    /**
     * 根据所选模糊音构建模糊音规则
     *
     * @param kbFuzzySyllableCount 规则个数
     * @return 模糊音规则
     */
    public final KbFuzzySyllable[] buildFuzzySyllables(int kbFuzzySyllableCount) {
        // Fills an array of exactly the given size with type 0 rules, one per fuzzyMap row whose
        // first syllable is in fuzzySet, which must already be loaded.
        KbFuzzySyllable[] kbFuzzySyllable = new KbFuzzySyllable[kbFuzzySyllableCount];
        int kbReIndex = 0;
        for (int kbIndex = 0; kbIndex < fuzzyMap.length; kbIndex++) {
            if (fuzzySet.contains(fuzzyMap[kbIndex][0])) {
                KbFuzzySyllable kbTemp = new KbFuzzySyllable();
                kbTemp.setFuzzySyllableType(0);
                kbTemp.setSyllableOne(fuzzyMap[kbIndex][0]);
                kbTemp.setSyllableTwo(fuzzyMap[kbIndex][1]);
                kbFuzzySyllable[kbReIndex] = kbTemp;
                kbReIndex++;
                // Stops once the array is full, keeping kbReIndex inside it.
                if (kbReIndex >= kbFuzzySyllableCount) {
                    break;
                }
            }
        }
        return kbFuzzySyllable;
    }

    /**
     * Pairs of a syllable and its fuzzy alternate; the first column is the preference value that
     * selects a row, e.g. sh selects sh with s.
     */
    public final String[][] fuzzyMap =
            {
                    {"ch", "c"},
                    {"sh", "s"},
                    {"zh", "z"},
                    {"k", "g"},
                    {"f", "h"},
                    {"n", "l"},
                    {"r", "l"},
                    {"ang", "an"},
                    {"eng", "en"},
                    {"ing", "in"},
                    {"iang", "ian"},
                    {"uang", "uan"}

            };

    /**
     * Builds type 0 rules from the first kbFuzzySyllableCount rows of defaultFuzzy, so the count
     * must not exceed defaultFuzzy.length; setFuzzyOn passes exactly that length.
     */
    public final KbFuzzySyllable[] buildDefaultFuzzySyllables(int kbFuzzySyllableCount) {
        KbFuzzySyllable[] kbFuzzySyllable = new KbFuzzySyllable[kbFuzzySyllableCount];
        for (int kbIndex = 0; kbIndex < kbFuzzySyllableCount; kbIndex++) {
            KbFuzzySyllable kbTemp = new KbFuzzySyllable();
            kbTemp.setFuzzySyllableType(0);
            kbTemp.setSyllableOne(defaultFuzzy[kbIndex][0]);
            kbTemp.setSyllableTwo(defaultFuzzy[kbIndex][1]);
            kbFuzzySyllable[kbIndex] = kbTemp;
        }
        return kbFuzzySyllable;
    }
}
