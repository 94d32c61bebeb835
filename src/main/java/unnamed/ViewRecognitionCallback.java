/*
 * Relays recognizer callbacks to an ASRRecorderView: volume goes straight to the view, partial
 * text is posted to the view's input listener, and final results and errors become messages on the
 * view's handler. Every callback does nothing while the view has no handler.
 */
package unnamed;

import android.os.Handler;

import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.voiceview.ASRRecorderView;

/**
 * 录音视图的识别回调：结果与错误经主线程 Handler 交给视图
 * （what 4 识别结果，5 识别取消，6 错误码，111 错误）
 */
public class ViewRecognitionCallback implements AsrListener {
    public final ASRRecorderView view;

    public ViewRecognitionCallback(ASRRecorderView view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(RecorderEvent state) {
    }

    @Override
    public void onAudioData(byte[] data, int volume) {
        if (ASRRecorderView.getHandler(view) != null) {
            ASRRecorderView.updateVolumeOf(view, volume);
        }
    }

    @Override
    public void onPartialResult(AsrRecogResult recogResult) {
        Handler handler = ASRRecorderView.getHandler(view);
        if (handler == null || recogResult == null || recogResult.getRecogItemList().isEmpty()) {
            return;
        }
        // Only the first candidate is used and it is read before posting; the listener is fetched
        // inside the runnable, so a listener set or cleared in between is respected.
        final String text = recogResult.getRecogItemList().get(0).getRecogResult();
        handler.post(() -> {
            InputEventListener listener = ASRRecorderView.getListener(view);
            if (listener != null) {
                listener.updateText(text);
            }
        });
    }

    @Override
    public void onResult(AsrRecogResult recogResult) {
        Handler handler = ASRRecorderView.getHandler(view);
        if (handler == null) {
            return;
        }
        // A null or empty final result becomes message 5 with no text, instead of message 4
        // carrying the first candidate.
        if (recogResult == null || recogResult.getRecogItemList().isEmpty()) {
            handler.obtainMessage(5).sendToTarget();
            return;
        }
        handler.obtainMessage(4, recogResult.getRecogItemList().get(0).getRecogResult()).sendToTarget();
    }

    @Override
    public void onError(int code, String message) {
        Handler handler = ASRRecorderView.getHandler(view);
        if (handler == null) {
            return;
        }
        // Each error sends two messages: 6 with the code alone, then 111 with the code and a
        // message string that is never null.
        handler.obtainMessage(6, code, 0).sendToTarget();
        handler.obtainMessage(111, code, 0, message == null ? "" : message).sendToTarget();
    }
}
