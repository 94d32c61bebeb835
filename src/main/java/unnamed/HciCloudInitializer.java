/*
 * Starts and stops the HciCloudSys SDK through one lazily created shared instance. initHciCloud
 * builds an InitParam from string resources and app paths, passes its string form to hciInit, then
 * logs the available capability keys on success or throws HciException on failure. releaseHciCloud
 * calls hciRelease and reports whether it returned 0.
 */
package unnamed;

import android.content.Context;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.CapabilityItem;
import com.velvalia.hcicloudsdk.common.CapabilityResult;
import com.velvalia.hcicloudsdk.common.InitParam;

import java.io.File;
import java.util.ArrayList;

public class HciCloudInitializer {
    public static final String TAG = "cg";
    public static HciCloudInitializer instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static HciCloudInitializer getInstance() {
        if (instance == null) {
            instance = new HciCloudInitializer();
        }
        return instance;
    }

    /**
     * Never returns false: it either returns true or throws HciException with the return code and
     * the SDK's error text for it.
     */
    public boolean initHciCloud(Context context) {
        String init_param_string = createInitParam(context).getStringConfig();
        Logger.info(TAG, "initHciCloudSys sysInitParamStr: " + init_param_string);
        int nRet = HciCloudSys.hciInit(init_param_string, context);
        // Return codes 0 and 101 are both accepted as a successful start; any other code is logged
        // and thrown.
        if (nRet == 0 || nRet == 101) {
            printCapabilityKeys();
            Logger.info(TAG, "initHciCloudSys success ");
            return true;
        }
        Logger.error(TAG, "initHciCloudSys failed return [" + nRet + "]. msg = [" + HciCloudSys.hciGetErrorInfo(nRet) + "]");
        throw new HciException(new ErrorInfo(Integer.valueOf(nRet), HciCloudSys.hciGetErrorInfo(nRet)));
    }

    public boolean releaseHciCloud() {
        int i = HciCloudSys.hciRelease();
        Logger.info(TAG, "releaseHciCloud : return [" + i + "]. msg = [" + HciCloudSys.hciGetErrorInfo(i) + "]");
        // Only a return code of 0 counts as success; any other code is logged with its error text
        // and gives false.
        return i == 0;
    }

    public final String getString(int str_id) {
        return AsrTextUtils.appContext.getString(str_id);
    }

    /**
     * The auth directory is created first if it is missing, so authPath always names a directory
     * that exists.
     */
    public final InitParam createInitParam(Context context) {
        String str_log_path = AsrTextUtils.getLogPath();
        String str_addi_app_dir = AsrTextUtils.getAppDir(context);
        if (!new File(str_addi_app_dir).exists()) {
            new File(str_addi_app_dir).mkdirs();
        }
        InitParam initParam = new InitParam();
        initParam.addParam("authPath", str_addi_app_dir);
        initParam.addParam("autoCloudAuth", "no");
        initParam.addParam("cloudUrl", getString(StringIds2.cloud_url));
        initParam.addParam("appKey", getString(StringIds2.app_key));
        initParam.addParam("developerKey", getString(StringIds2.developer_key));
        // Log file settings are added only when the SD card is mounted; otherwise the parameters
        // carry no log path, count, size or level.
        if (StorageUtil.isSdCardMounted()) {
            initParam.addParam("logFileCount", getString(StringIds2.log_count));
            initParam.addParam("logFilePath", str_log_path);
            initParam.addParam("logFileSize", getString(StringIds2.log_file_size));
            initParam.addParam("logLevel", getString(StringIds2.log_level));
        }
        return initParam;
    }

    /**
     * Runs after a successful init; an empty or null capability list is logged as an error and
     * nothing else is printed.
     */
    public final void printCapabilityKeys() {
        Logger.debug(TAG, "printAllCapkey()");
        CapabilityResult capabilityResult = new CapabilityResult();
        HciCloudSys.hciGetCapabilityList(null, capabilityResult);
        ArrayList<CapabilityItem> itemList = capabilityResult.getCapabilityList();
        if (itemList == null || itemList.size() <= 0) {
            Logger.error(TAG, "no capability found!");
            return;
        }
        for (CapabilityItem item : itemList) {
            Logger.debug(TAG, "capability:" + item.getCapKey());
        }
    }
}
