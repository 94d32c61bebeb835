/*
 * Click listener built with the captured picture's bytes and its layout numbers. On a click it
 * reads the marked rectangle from the OCRTouchView and maps it into picture pixels. It then
 * disables the button and shows a recognizing tip. Last, it hands the picture and the region list
 * to the shared OcrCaptureVC.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.velvalia.hcicloudsdk.common.ocr.OcrRecogRegion;
import com.velvalia.hcicloudui.ocr.OCRCameraActivity;
import com.velvalia.hcicloudui.ocr.OCRTouchView;
import com.velvalia.hcicloudui.ocr.OcrCaptureVC;

import java.util.ArrayList;

/**
 * Recognizes the part of the picture the user marked on the document screen. The picture is
 * shown scaled to the screen height and centred (offset x), so screen points map back by
 * picHeight / screenHeight. With nothing marked the whole picture is recognized.
 */
public class DocumentRecogClickListener implements View.OnClickListener {
    public final OCRCameraActivity activity;
    public final int offsetX;
    public final int picHeight;
    public final int screenHeight;
    public final byte[] picData;

    public DocumentRecogClickListener(OCRCameraActivity activity, int offsetX, int picHeight, int screenHeight, byte[] picData) {
        this.activity = activity;
        this.offsetX = offsetX;
        this.picHeight = picHeight;
        this.screenHeight = screenHeight;
        this.picData = picData;
    }

    @Override
    public void onClick(View v) {
        ArrayList<OcrRecogRegion> regions = null;
        OCRTouchView touchView = (OCRTouchView) activity.findViewById(CameraUiHelper.getViewId(activity, "custom_view_ocr_touch_view"));
        // A missing touch view is treated the same as nothing being marked.
        Rect marked = touchView != null ? touchView.getSelectedRect() : null;
        if (marked != null) {
            float scale = (float) picHeight / screenHeight;
            regions = new ArrayList<>();
            // Example: picHeight 1920 and screenHeight 1280 give scale 1.5; a mark starting at x
            // 300 with offsetX 60 starts at (300 − 60) × 1.5 = 360 in the picture.
            regions.add(new OcrRecogRegion((int) ((marked.left - offsetX) * scale), (int) (marked.top * scale),
                    (int) ((marked.right - offsetX) * scale), (int) (marked.bottom * scale)));
        }
        // The button is disabled before recognition starts, so further taps cannot send the same
        // picture again.
        v.setEnabled(false);
        if (activity.recognizingTipsText != null) {
            activity.recognizingTipsText.setText("正在识别…");
        }
        OcrCaptureVC.getInstance().recognize(picData, regions);
    }
}
