/*
 * doInBackground encodes the NV21 frame of the given size to JPEG and keeps the JPEG in a field,
 * then asks the capture whether the card in it lies straight. onPostExecute then passes both the
 * result and that JPEG to the callback on the UI thread.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

/**
 * Turns a preview frame (NV21) into a JPEG and checks in the background whether the card in it
 * lies straight.
 */
class DetectCornersTask extends AsyncTask<Void, Void, Boolean> {
    private final OCRCapture capture;
    private final byte[] frame;
    private final int width;
    private final int height;
    private DetectCornersCallback callback;
    /**
     * Written on the worker thread and read in onPostExecute; it stays null when encoding fails,
     * and the callback then gets false with that null.
     */
    private byte[] jpeg;

    DetectCornersTask(OCRCapture capture, byte[] frame, int width, int height, DetectCornersCallback callback) {
        this.capture = capture;
        this.frame = frame;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    void setCallback(DetectCornersCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            YuvImage image = new YuvImage(frame, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole frame is encoded, at JPEG quality 90.
            image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
            jpeg = out.toByteArray();
            return capture.isStraightAngle(jpeg);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onDetectCornerPoints(result, jpeg);
        }
    }
}
