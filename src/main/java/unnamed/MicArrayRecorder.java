/*
 * Captures audio through a microphone-array SDK and a multi-channel recorder SDK, keeping the
 * listener and byte queue for the data callbacks. initRecord must run first: it loads the
 * mic-array library, opens a session from a config path, then loads and starts the recorder with
 * channel, rate and gain settings read from the ASR parameters. release tears these down. Between
 * those calls the recorder keeps running, so start and stop only toggle the recording flag and
 * report events.
 */
package unnamed;

import android.text.TextUtils;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.asr.AsrInitParam;
import com.velvalia.recordersdk.api.RecorderCallback;
import com.velvalia.recordersdk.api.RecorderLibrary;
import com.velvalia.recordersdk.api.RecorderSDK;
import com.velvalia.smasdk.api.MicArrayCallback;
import com.velvalia.smasdk.api.MicArrayHandle;
import com.velvalia.smasdk.api.MicArrayLibrary;
import com.velvalia.smasdk.api.MicArrayParam;
import com.velvalia.smasdk.api.MicArraySDK;
import com.velvalia.smasdk.api.MicArraySession;

import java.util.concurrent.LinkedBlockingQueue;

public final class MicArrayRecorder extends BaseRecorder {

    public static final String TAG = "Hm";

    /**
     * A 1536-byte working buffer with its fill offset. stop swaps in a fresh buffer and resets the
     * offset, dropping any partly filled data.
     */
    public byte[] buffer = new byte[1536];

    public int bufferOffset = 0;

    /**
     * Volatile so that changes made by start and stop are seen by other threads without locking.
     */
    public volatile boolean recording = false;

    /**
     * Static, so every instance of this recorder shares one SDK handle and one session.
     */
    public static final MicArrayHandle handle = new MicArrayHandle();
    public static final MicArraySession session = new MicArraySession();

    public MicArrayCallback micArrayCallback = new MicArrayDataCallback(this);

    public MicArrayRecorder() {
    }

    public static final RecorderCallback recorderCallback = new RecorderDataCallback();

    @Override
    public boolean initRecord(RecorderListener listener, AsrInitParam config, LinkedBlockingQueue<byte[]> queue) {

        Logger.d(TAG, "[MicArrayRecorder] [initRecord] ");

        this.listener = listener;
        this.queue = queue;

        String micArrayConfigPath;

        // If a library fails to load, the stack trace is printed and initRecord returns false
        // without calling notifyError.
        try {
            Logger.d(TAG, "[MicArrayRecorder] [initRecord] MicArrayLibrary init");
            MicArrayLibrary.init();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        micArrayConfigPath = config.getParam("micarray_config_abs_path");
        // A missing or empty config path is reported with error code 3 and the SDK's error text
        // for that code.
        if (TextUtils.isEmpty(micArrayConfigPath)) {
            String errorInfo = HciCloudSys.hciGetErrorInfo(3);
            notifyError(3, errorInfo);
            return false;
        }

        // init mic array
        Logger.d(TAG, "[MicArrayRecorder] [initRecord] MicArraySDK init start");
        // A nonzero result from the SDK is passed to the listener unchanged as the error code.
        int initInt = MicArraySDK.init(micArrayConfigPath, handle);
        if (initInt != 0) {
            notifyError(initInt, "Micarray init failed");
            return false;
        }

        MicArraySDK.startSession(handle, micArrayCallback, session);
        Logger.d(TAG, "[MicArrayRecorder] [initRecord] sessionId = " + session.getSessionId());

        // init recorder
        Logger.d(TAG, "[MicArrayRecorder] [initRecord] Recorder init start");

        try {
            Logger.d(TAG, "[MicArrayRecorder] [initRecord] RecorderLibrary init");
            RecorderLibrary.init();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        String micChannelStr = config.getParam("mic_channel");
        String refChannelStr = config.getParam("ref_channel");
        String sampleRateStr = config.getParam("sample_rate");
        String voiceGain = config.getParam("voice_gain");

        // Missing or non-numeric values fall back to 6 mic channels, 2 reference channels, 48000
        // Hz and gain 1.
        int micChannel = parseIntOrDefault(micChannelStr, 6);
        int refChannel = parseIntOrDefault(refChannelStr, 2);
        int sampleRate = parseIntOrDefault(sampleRateStr, 48000);
        int gain = parseIntOrDefault(voiceGain, 1);

        boolean isInit = RecorderSDK.init(micChannel, refChannel, 16, sampleRate, gain);
        if (!isInit) {
            String hciErrorInfo = HciCloudSys.hciGetErrorInfo(3);
            notifyError(3, hciErrorInfo);
            return false;
        }

        Logger.d(TAG, "[MicArrayRecorder] [initRecord] Recorder start");

        String recordInfinityStr = config.getParam("record_infinity");

        try {
            // record_infinity defaults to 0. An exception from start is caught here and reported
            // only as a false result.
            int recordInfinity = parseIntOrDefault(recordInfinityStr, 0);
            boolean start = RecorderSDK.start(recordInfinity, recorderCallback);
            // Param 11 is set only after a successful start, and the method reports that start.
            if (start) {
                setRecorderConfig(new MicArrayParam(11), "1");
            }
            return start;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void release() {
        Logger.d(TAG, "[MicArrayRecorder] [release] ");

        // Stops and uninitializes the recorder before closing the mic-array session and handle,
        // reversing the setup order in initRecord.
        RecorderSDK.stop();
        RecorderSDK.uninit();
        MicArraySDK.stopSession(session);
        MicArraySDK.release(handle);
    }

    @Override
    public void stop() {
        Logger.d(TAG, "[MicArrayRecorder] [stop] push voice to recog");
        recording = false;
        // Resetting the buffer and offset here means the next start begins from an empty buffer.
        buffer = new byte[1536];
        bufferOffset = 0;
        notifyEvent(RecorderEvent.EVENT_RECORDER_STOP_RECORD);
    }

    @Override
    public boolean start() {
        Logger.d(TAG, "[MicArrayRecorder] [start] push voice to recog ");
        // Always returns true. Capture already runs from initRecord, so this only sets the flag
        // and emits the begin event.
        recording = true;
        notifyEvent(RecorderEvent.EVENT_RECORDER_BEGIN_RECORD);
        return true;
    }

    @Override
    public void run() {
        Logger.d(TAG, "[MicArrayRecorder] [run] MicArrayRecorder is running");
    }

    public void setRecorderConfig(MicArrayParam param, String value) {
        Logger.d(TAG, "[MicArrayRecorder] [setRecorderConfig] " + param.getValue() + " = " + value);
        MicArraySDK.setParam(session, param, value);
    }

    public static int parseIntOrDefault(String source, int defaultValue) {
        // isDigitsOnly rejects signs and decimal points, so "-1" or "1.5" yield the default. A
        // digit string beyond Integer.MAX_VALUE, such as "99999999999", makes Integer.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(source) && TextUtils.isDigitsOnly(source)) {
            return Integer.valueOf(source);
        }
        return defaultValue;
    }

}
