/*
 * Passes each recorder and recognizer callback on to the owning AsrRecorder, logging it first and
 * mostly delegating to AsrRecorder's static handle methods. Error and end-of-input callbacks stop
 * recording directly instead. Several of them also set the shared RecorderStateManager singleton
 * back to STATE_IDLE, so the recorder state follows what the callbacks observed.
 */
package unnamed;

import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;

/**
 * [录音机的回调信息处理]
 */
public final class AsrRecorderCallbackHandler implements AsrRecorderCallback {

    public final AsrRecorder recorder;

    public AsrRecorderCallbackHandler(AsrRecorder asrRecorder) {
        recorder = asrRecorder;
    }

    @Override
    public final void onRecorderEvent(AsrEvent event) {
        Logger.info(AsrRecorder.getTag(), "[AsrRecorder] [onRecorderEvent] asr event = " + event);
        AsrRecorder.handleRecorderEvent(recorder, event);
    }

    @Override
    public final void onRecorderError(int resultCode, String msg) {
        Logger.error(AsrRecorder.getTag(), "[AsrRecorder] [onRecorderError] errorCode = " + resultCode + ", errorMsg = " + msg);
        AsrRecorder.handleRecorderError(recorder, resultCode, msg);
    }

    @Override
    public final void onRecorderDeviceError() {
        Logger.error(AsrRecorder.getTag(), "Inner error onRecorderDeviceError() called");
        recorder.stopRecord();
        if (AsrRecorder.getCallback(recorder) != null) {
            AsrRecorder.getCallback(recorder).onError();
        }

        RecorderStateManager.getInstance().setState(RecorderState.STATE_IDLE);
    }

    @Override
    public final void onRecorderRecording(byte[] audio, int volume) {
        Logger.debug(AsrRecorder.getTag(), "[AsrRecorder] [onRecorderRecording] voiceolume = " + volume);
        AsrRecorder.handleRecording(recorder, audio, volume);
    }

    @Override
    public final void onRecognizeFinish(AsrRecogResult recogResult) {
        // Only a session in STATE_RECOGNIZING drops to idle here; any other state is left alone.
        // The state changes before the result is handed on.
        if (RecorderStateManager.getInstance().getState() == RecorderState.STATE_RECOGNIZING) {
            RecorderStateManager.getInstance().setState(RecorderState.STATE_IDLE);
        }
        Logger.info(AsrRecorder.getTag(), "[AsrRecorder] [onRecognizeFinish] asrRecogResult = " + recogResult);
        AsrRecorder.handleRecognizeFinish(recorder, recogResult);
    }

    @Override
    public final void onRecognizeProcess(AsrRecogResult recogResult) {
        Logger.debug(AsrRecorder.getTag(), "[AsrRecorder] [onRecognizeProcess] recogResult = " + recogResult);
        AsrRecorder.handleRecognizeProcess(recorder, recogResult);
    }

    @Override
    public final void onRecogError() {
        Logger.error(AsrRecorder.getTag(), "Inner error onRecogError() called");
        // Stopping and reporting onError happen only when the error arrives while recording. In
        // every case the state still ends as idle below.
        if (RecorderStateManager.getInstance().getState() == RecorderState.STATE_RECORDING) {

            recorder.stopRecord();
            if (AsrRecorder.getCallback(recorder) != null) {
                AsrRecorder.getCallback(recorder).onError();
            }
        }

        RecorderStateManager.getInstance().setState(RecorderState.STATE_IDLE);
    }

    @Override
    public final void onRecogRealTimeEnd() {
        Logger.debug(AsrRecorder.getTag(), "[AsrRecorder] [onRecogRealTimeEnd] " + "检测到末端点或者session缓冲区已满");
        // A detected end point or a full session buffer ends recording; the state is not touched
        // here.
        recorder.stopRecord();
    }

    @Override
    public final void onRecogNoVoice() {
        Logger.debug(AsrRecorder.getTag(), "[AsrRecorder] [onRecogRealTimeEnd] have no voice input");
        // Recording ends the same way when no speech was heard.
        recorder.stopRecord();
    }
}
