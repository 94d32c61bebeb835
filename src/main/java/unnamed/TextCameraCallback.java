/*
 * Passes OCR outcomes to TextCameraActivity. A result is stored and returned, and then recognition
 * is finished. A failure shows a toast and also finishes recognition.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.hcicloudinput.ui.activity.TextCameraActivity;

public class TextCameraCallback implements OcrRecognizer.RecognizeListener {

    public final TextCameraActivity activity;

    public TextCameraCallback(TextCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(OcrResult result) {
        TextCameraActivity.setOcrResult(activity, result);

        TextCameraActivity.returnResult(activity);

        TextCameraActivity.finishRecognize(activity);
    }

    @Override
    public void onFailure(int errorCode) {
        // 识别错误
        if (errorCode == 10
                || errorCode == 9) {
            ToastUtils.show("识别失败，请检查网络");
        } else {
            ToastUtils.show("识别失败，请重新拍摄");
        }
        TextCameraActivity.finishRecognize(activity);
    }

}
