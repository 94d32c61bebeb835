/*
 * Wraps the handwriting engine through a lazily made singleton. init loads the engine, and
 * startHwrSession opens one session and keeps its config for reuse. recognize sends strokes
 * through that session, and release ends the session and unloads the engine.
 */
package unnamed;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hcicloudsdk.common.hwr.HwrInitParam;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写识别：引擎的初始化与释放、会话的开始与结束、笔迹识别。
 */
public class HwrManager {
    public static final String TAG = "hw";
    public static HwrManager instance;

    public boolean initialized;
    public Session hwrSession;
    public HwrConfig hwrConfig;

    public static HwrManager getInstance() {
        if (instance == null) {
            instance = new HwrManager();
        }
        return instance;
    }

    public void init() {
        HwrInitParam initParam = new HwrInitParam();
        initParam.addParam("initCapKeys", "hwr.local.freestylus");
        int nRet = HciCloudHwr.hciHwrInit(initParam.getStringConfig());
        Logger.info(TAG, "hciHwrInit return: " + nRet);
        // A nonzero return code means failure. The code and the engine's text for it are thrown,
        // and initialized stays false.
        if (nRet != 0) {
            initialized = false;
            throw new SdkErrorException(new ErrorInfo(nRet, HciCloudSys.hciGetErrorInfo(nRet)));
        }
        initialized = true;
    }

    public void release() {
        // The session is stopped before the engine is released. The release code is only logged,
        // and initialized is cleared regardless.
        stopHwrSession();
        int nRet = HciCloudHwr.hciHwrRelease();
        Logger.info(TAG, "hciHwrRelease return: " + nRet);
        initialized = false;
    }

    public void startHwrSession() {
        if (hwrSession != null) {
            // A running session is kept, so repeated calls open only one.
            return;
        }
        Session session = new Session();
        HwrConfig config = new HwrConfig();
        config.addParam("capKey", "hwr.local.freestylus");
        config.addParam("candNum", "10");
        int nRet = HciCloudHwr.hciHwrSessionStart(config.getStringConfig(), session);
        Logger.info(TAG, "hciHwrSessionStart return: " + nRet);
        if (nRet != 0) {
            throw new SdkErrorException(new ErrorInfo(nRet, HciCloudSys.hciGetErrorInfo(nRet)));
        }
        // The fields are set only after a successful start. A failed start leaves no session, and
        // the next call tries again.
        hwrSession = session;
        hwrConfig = config;
    }

    public void stopHwrSession() {
        if (hwrSession == null) {
            return;
        }
        int nRet = HciCloudHwr.hciHwrSessionStop(hwrSession);
        Logger.info(TAG, "hciHwrSessionStop return: " + nRet);
        // The session is dropped even if stop returned an error.
        hwrSession = null;
    }

    /**
     * 识别一个字的笔迹，返回按可能性排好的候选字；没有会话或识别失败时为空表
     */
    public List<String> recognize(short[] strokes) {
        List<String> list = new ArrayList<String>();
        if (hwrSession == null) {
            Logger.error(TAG, "recognize: no session");
            return list;
        }
        HwrRecogResult result = new HwrRecogResult();
        // The config from the session start is passed again with each set of strokes.
        int nRet = HciCloudHwr.hciHwrRecog(hwrSession, strokes, hwrConfig.getStringConfig(), result);
        if (nRet != 0) {
            Logger.error(TAG, "hciHwrRecog return: " + nRet);
            return list;
        }
        // Candidates are added in the order the engine returns them.
        for (HwrRecogResultItem item : result.getResultItemList()) {
            list.add(item.getResult());
        }
        return list;
    }
}
