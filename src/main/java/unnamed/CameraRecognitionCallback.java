/*
 * Handles the result of an OCR recognition started from BizCameraActivity. On success it passes
 * the recognized business card and the activity's base context to insertContactOf. On failure it
 * shows a toast. Both paths then call showCapturedResultOf and hideResultPreviewOf, in that order.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;

public class CameraRecognitionCallback implements OcrRecognizer.RecognizeListener {

    public final BizCameraActivity activity;

    public CameraRecognitionCallback(BizCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(OcrResult ocrResult) {
        BizCardInfo card = ocrResult.getBizCard();
        BizCameraActivity.insertContactOf(activity, card, activity.getBaseContext());
        BizCameraActivity.showCapturedResultOf(activity);
        BizCameraActivity.hideResultPreviewOf(activity);
    }

    @Override
    public void onFailure(int code) {
        // Codes 9 and 10 get a message that also asks the user to check the network. Every other
        // code gets the plain retry message.
        switch (code) {
            case 9:
            case 10:
                ToastUtils.show("识别失败，请检测网络重新拍摄");
                break;
            default:
                ToastUtils.show("识别失败，请重新拍摄");
                break;
        }
        BizCameraActivity.showCapturedResultOf(activity);
        BizCameraActivity.hideResultPreviewOf(activity);
    }
}
