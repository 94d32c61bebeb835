// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.api.HciCloudSys: system init and
// release, error texts and the list of capabilities the local stand-ins provide.
package com.velvalia.hcicloudsdk.api;

import android.content.Context;

import com.velvalia.hcicloudsdk.common.CapabilityItem;
import com.velvalia.hcicloudsdk.common.CapabilityResult;
import com.velvalia.hcicloudsdk.common.ParamProcessor;

import java.util.ArrayList;
import java.util.Map;

public class HciCloudSys {
    public static final int HCI_ERR_NONE = 0;
    public static final int HCI_ERR_PARAM_INVALID = 1;
    public static final int HCI_ERR_SYS_NOT_INIT = 3;
    public static final int HCI_ERR_SYS_ALREADY_INIT = 101;

    /** Capabilities served by the local stand-ins in stubs/. */
    private static final String[] CAPABILITIES = {
            "kb.local.recog", "hwr.local.freestylus", "asr.local.freetalk", "ocr.local", "tts.local.synth"
    };

    private static volatile boolean initialized;
    private static volatile Context context;
    private static volatile Map<String, String> initParams;

    public static synchronized int hciInit(String config, Context ctx) {
        if (initialized) {
            return HCI_ERR_SYS_ALREADY_INIT;
        }
        if (config == null) {
            return HCI_ERR_PARAM_INVALID;
        }
        initParams = ParamProcessor.parse(config);
        context = ctx == null ? null : ctx.getApplicationContext();
        initialized = true;
        return HCI_ERR_NONE;
    }

    public static synchronized int hciRelease() {
        if (!initialized) {
            return HCI_ERR_SYS_NOT_INIT;
        }
        initialized = false;
        return HCI_ERR_NONE;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getContext() {
        return context;
    }

    /** A parameter given to hciInit (key without case), or null. */
    public static String getInitParam(String key) {
        Map<String, String> p = initParams;
        return p == null ? null : p.get(key.toLowerCase());
    }

    public static String hciGetErrorInfo(int code) {
        switch (code) {
            case HCI_ERR_NONE:
                return "success";
            case HCI_ERR_PARAM_INVALID:
                return "invalid parameter";
            case HCI_ERR_SYS_NOT_INIT:
                return "system not initialized";
            case HCI_ERR_SYS_ALREADY_INIT:
                return "system already initialized";
            default:
                return "error " + code;
        }
    }

    public static int hciGetCapabilityList(String capKeyPrefix, CapabilityResult result) {
        if (result == null) {
            return HCI_ERR_PARAM_INVALID;
        }
        ArrayList<CapabilityItem> list = new ArrayList<>();
        for (String key : CAPABILITIES) {
            if (capKeyPrefix == null || key.startsWith(capKeyPrefix)) {
                list.add(new CapabilityItem(key));
            }
        }
        result.setCapabilityList(list);
        return HCI_ERR_NONE;
    }
}
