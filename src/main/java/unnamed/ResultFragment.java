/*
 * Inflates the result layout and wires its three buttons to the hosting TextCameraActivity. Copy
 * takes the edit box's current text, so the user's edits are copied. Recapture and back only
 * switch screens. The text is loaded in onResume rather than onCreateView, so each return to this
 * fragment refills the box from the activity's result and replaces any earlier edits.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.activity.TextCameraActivity;

/**
 * Text OCR, step 3: the recognized text, editable, with copy, take-again and back.
 */
public class ResultFragment extends Fragment {
    public EditText resultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_text_result, container, false);
        resultText = (EditText) root.findViewById(R.id.et_text_recog_result);
        root.findViewById(R.id.btn_result_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity().copyToClipboard(resultText.getText().toString());
            }
        });
        root.findViewById(R.id.btn_result_recapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity().switchToCamera();
            }
        });
        root.findViewById(R.id.btn_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity().switchToGallery();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        OcrResult result = activity().getResult();
        // A missing result, or a result without text, empties the box instead of leaving old text
        // in it.
        resultText.setText(result != null && result.getText() != null ? result.getText() : "");
    }

    public TextCameraActivity activity() {
        // The cast is unchecked: the host must be a TextCameraActivity, or this throws.
        return (TextCameraActivity) getActivity();
    }
}
