/*
 * Runs checkRecognizable on a JPEG off the UI thread and hands the result to the callback on the
 * UI thread.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

import android.os.AsyncTask;

/** Checks in the background whether a frame (JPEG) holds recognizable text. */
class CanRecogTask extends AsyncTask<Void, Void, Boolean> {
    private final OCRCapture capture;
    private final byte[] data;
    /**
     * Not final: setCallback can swap it, or clear it to drop the result, any time before
     * onPostExecute.
     */
    private CanRecogCallback callback;

    CanRecogTask(OCRCapture capture, byte[] data, CanRecogCallback callback) {
        this.capture = capture;
        this.data = data;
        this.callback = callback;
    }

    void setCallback(CanRecogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A null frame gives false without calling the capture.
        return data != null && capture.checkRecognizable(data);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onDetectCanBeRecognize(result);
        }
    }
}
