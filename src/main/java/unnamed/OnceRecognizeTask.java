/*
 * Speech recognition task built on HciCloudAsr.hciAsrRecog. recognizeWithAudio sends one block of
 * audio and, in realtime configurations, forwards partial results. It also sorts the return code
 * into logging, the realtime-end flag or an error report. recognizeWithResult makes a call without
 * audio, signals begin and complete events around it, and reports either the result or the error.
 * Both methods give recogResult a new empty object after delivering a result.
 */
package unnamed;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.api.asr.HciCloudAsr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;

import java.util.concurrent.LinkedBlockingQueue;

public final class OnceRecognizeTask extends RecognizeTask {

    public static final String TAG = "Gm";

    public OnceRecognizeTask(RecognizeCallback callback, LinkedBlockingQueue<byte[]> queue) {
        super(callback, queue);
    }

    @Override
    public final void recognizeWithResult(Session session, AsrRecogResult result, boolean end) {
        setLastRecognize(end);
        notifyEvent(RecorderEvent.EVENT_RECORDER_BEGIN_RECOG);

        long time1 = System.currentTimeMillis();
        // Unlike recognizeWithAudio, no audio is passed; the call only fills result.
        int errorCode = HciCloudAsr.hciAsrRecog(session, null, null, null, result);
        long time2 = System.currentTimeMillis();
        Logger.d(TAG, "[OnceRecognize] [getResult] recognize time duration " + (time2 - time1));

        notifyEvent(RecorderEvent.EVENT_RECORDER_COMPLETE_RECOG);
        // The realtime-end flag is cleared before the outcome is reported.
        setRealtimeEnd(false);
        if (errorCode == 0) {
            notifyResult(result);
            // The inherited recogResult gets a fresh empty object once the result has been
            // delivered.
            recogResult = new AsrRecogResult();
            Logger.i(TAG, "[OnceRecognize] [getResult] get recognize result success");
        } else {
            notifyError(errorCode, HciCloudSys.hciGetErrorInfo(errorCode));
            Logger.e(TAG, "[OnceRecognize] [getResult] get result error , errorCode = " + errorCode);
        }
    }

    @Override
    public final void recognizeWithAudio(Session session, AsrRecogResult result, byte[] data) {
        int errorCode = HciCloudAsr.hciAsrRecog(session, data, null, null, result);

        // Partial results are sent only when the config contains "realtime=rt" and the result
        // holds at least one item.
        if (config.contains("realtime=rt") && result != null) {
            if (result.getRecogItemList() != null && result.getRecogItemList().size() > 0) {

                notifyPartialResult(result); // 返回实时识别结果
                recogResult = new AsrRecogResult();
            }
        }
        // Code 211 is neither logged nor reported; 214 and 216 are only logged, with 214 also
        // setting the realtime-end flag; any other code is logged as an error and reported.
        if (errorCode != 211) {
            if (errorCode == 214) {
                Logger.d(TAG, "[OnceRecognize] [recogni] asr realtime end");
                // 实时语音识别完成
                setRealtimeEnd(true);
            } else if (errorCode == 216) {
                // 如果没有音频输入，直接返回，不再继续识别
                Logger.d(TAG, "[OnceRecognize] [recognize] no voice input");
            } else {
                Logger.e(TAG, "[OnceRecognize] [recognize] error , errorCode = " + errorCode);
                notifyError(errorCode, HciCloudSys.hciGetErrorInfo(errorCode));
            }
        }
    }
}
