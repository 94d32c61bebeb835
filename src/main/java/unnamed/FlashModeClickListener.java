/*
 * Each click cycles the camera flash through auto, on and off, skipping modes the camera does not
 * support, and puts the matching icon on the clicked button. MODES and ICONS are parallel arrays
 * indexed by modeIndex, and their icons are looked up by name.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;
import android.widget.ImageButton;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;
import com.velvalia.hcicloudui.ocr.OcrCaptureVC;

import java.util.List;

/** Steps the flash through auto, on and off, showing the mode on the button. */
public class FlashModeClickListener implements View.OnClickListener {
    private static final String[] MODES = {Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF};
    private static final String[] ICONS = {"hcicloud_ocr_btn_flash_mode_auto", "hcicloud_ocr_btn_flash_mode_on", "hcicloud_ocr_btn_flash_mode_off"};

    public final OCRCameraActivity activity;
    /**
     * Starts at 2 (off), so the first click tries auto.
     */
    public int modeIndex = 2;

    public FlashModeClickListener(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Camera camera = OcrCaptureVC.getInstance().getCameraPreview().getCamera();
        if (camera == null) {
            // With no open camera in the capture preview, the click does nothing.
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        for (int i = 1; i <= MODES.length; i++) {
            int next = (modeIndex + i) % MODES.length;
            // Tries the following modes in turn. Example: from off with only on and off supported,
            // auto is skipped and on is set. A null list counts every mode as supported; an empty
            // one changes nothing.
            if (supported == null || supported.contains(MODES[next])) {
                modeIndex = next;
                parameters.setFlashMode(MODES[next]);
                camera.setParameters(parameters);
                ((ImageButton) v).setImageResource(CameraUiHelper.getDrawableId(activity, ICONS[next]));
                return;
            }
        }
    }
}
