/*
 * Receives results from the OCR recognizer for the QR scanner. The decoded text is turned into a
 * session id on the calling thread, and empty ids are dropped. The connect decision then runs on
 * the UI thread, where it compares the id with the activity's current session. Failures are
 * ignored.
 */
package unnamed;

import android.net.Uri;

import com.velvalia.multscreeninput.activity.QrScanerActivity;

/** A decoded QR code: takes the session id out of it and connects on the UI thread. */
public class ScanResultListener implements OcrRecognizer.RecognizeListener {
    public final QrScanerActivity activity;

    public ScanResultListener(QrScanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(OcrResult result) {
        final String sessionId = sessionIdOf(result.getText());
        if (sessionId == null || sessionId.isEmpty()) {
            return;
        }
        activity.runOnUiThread(() -> {
            // One code, one connection: later frames of the same code are ignored.
            if (activity.inputSession == null || !sessionId.equals(activity.inputSession.sessionId)) {
                activity.connectToServer(sessionId);
            }
        });
    }

    @Override
    public void onFailure(int errorCode) {
    }

    /** The code holds the bare id or a link carrying it as its "id" parameter. */
    public static String sessionIdOf(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (text.contains("://")) {
            String id = Uri.parse(text).getQueryParameter("id");
            // Without an id parameter, the last path segment is used, so a link whose path ends in
            // /abc gives abc. Text without a scheme separator is returned whole after trimming.
            return id != null ? id : Uri.parse(text).getLastPathSegment();
        }
        return text;
    }
}
