/*
 * Shows the camera preview for text recognition and hands a taken picture to the hosting
 * TextCameraActivity through setImageData. The torch state lives in lightOn, which the light
 * button flips and onResume applies again after the camera restarts. onPause stops the camera
 * before the fragment pauses, so the camera runs only between onResume and onPause. The fragment
 * must be attached to a TextCameraActivity, because activity() casts to it.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hciocrcapture.view.CaptureView;
import com.velvalia.hcicloudinput.ui.activity.TextCameraActivity;

/**
 * Text OCR, step 1: the camera preview with shutter, torch and back. The picture goes to the
 * activity (setImageData), which shows the gallery step.
 */
public class CameraFragment extends Fragment {
    public CaptureView captureView;
    public ImageButton lightButton;
    /**
     * Torch toggle state. It is kept across pause and resume, so onResume can apply it again.
     */
    public boolean lightOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_text_camera, container, false);
        captureView = (CaptureView) root.findViewById(R.id.cap_text_camera);
        lightButton = (ImageButton) root.findViewById(R.id.btn_camera_light);
        root.findViewById(R.id.btn_camera_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity().closeActivity();
            }
        });
        root.findViewById(R.id.btn_camera_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, and the flash mode and the button icon are then both taken
                // from the new value, so the two cannot disagree.
                lightOn = !lightOn;
                captureView.setFlash(lightOn ? CameraSource.FLASH_TORCH : CameraSource.FLASH_OFF);
                lightButton.setImageResource(lightOn ? R.drawable.flash_on : R.drawable.flash_off);
            }
        });
        return root;
    }

    public void capture() {
        captureView.takePicture(new CameraSource.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final int width, final int height) {
                // The fragment may have been detached between the shutter press and the callback.
                // An empty or missing picture is not passed on.
                if (getActivity() == null || data == null || data.length == 0) {
                    return;
                }
                // The activity's views are changed only on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity().setImageData(data, width, height);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        captureView.startCamera();
        if (lightOn) {
            captureView.setFlash(CameraSource.FLASH_TORCH);
        }
    }

    @Override
    public void onPause() {
        captureView.stopCamera();
        super.onPause();
    }

    public TextCameraActivity activity() {
        return (TextCameraActivity) getActivity();
    }
}
