/*
 * Second step of text recognition. The fragment shows the bitmap kept by the hosting
 * TextCameraActivity and offers to recognize it or to go back to the camera. The picture lives in
 * the activity, and refresh reads it again and re-enables the recognize button.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.activity.TextCameraActivity;

/**
 * Text OCR, step 2: the taken picture, to recognize or to take again.
 */
public class GalleryFragment extends Fragment {
    public ImageView imageView;
    public View recognizeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_text_gallery, container, false);
        imageView = (ImageView) root.findViewById(R.id.img_capture_result);
        recognizeButton = root.findViewById(R.id.btn_gallery_recognize);
        root.findViewById(R.id.btn_gallery_recapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity().switchToCamera();
            }
        });
        recognizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity().getBitmap() != null) {
                    // The button stays disabled until refresh runs, so a second tap can't start
                    // another recognition. With no bitmap the tap does nothing.
                    recognizeButton.setEnabled(false);
                    activity().startRecognize(activity().getBitmap());
                }
            }
        });
        refresh();
        return root;
    }

    /** Shows the current picture and lets it be recognized (again). */
    public void refresh() {
        // Before onCreateView the views are null, and when detached there is no activity. In
        // either case nothing happens.
        if (imageView == null || getActivity() == null) {
            return;
        }
        imageView.setImageBitmap(activity().getBitmap());
        recognizeButton.setEnabled(true);
    }

    public TextCameraActivity activity() {
        // The cast holds only while the fragment is hosted by TextCameraActivity.
        return (TextCameraActivity) getActivity();
    }
}
