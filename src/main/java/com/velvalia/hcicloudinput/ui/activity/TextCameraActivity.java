/*
 * Runs a capture-and-recognize flow for text in images, swapping camera, gallery and result
 * fragments in one container. Bytes passed to setImageData are decoded, rotated upright when wider
 * than tall, and shown in the gallery fragment. startRecognize shows the loading view, then
 * compresses the picture and submits it to the shared OcrRecognizer on a background thread. The
 * recognizer reports to a TextCameraCallback that is attached only between onResume and onPause.
 * The static helpers let other classes store the result, switch to the result fragment on the UI
 * thread, and reach the loading view and gallery fragment.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;

import java.io.ByteArrayOutputStream;

import unnamed.CameraFragment;
import unnamed.GalleryFragment;
import unnamed.OcrResult;
import unnamed.RecognitionMode;
import unnamed.ResultFragment;
import unnamed.TextCameraCallback;
import unnamed.TextCameraHideTask;
import unnamed.OcrRecognizer;

public class TextCameraActivity extends Activity {

    public CameraFragment cameraFragment;
    public GalleryFragment galleryFragment;
    public OcrRecognizer recognizer;
    public ResultFragment resultFragment;
    public OcrResult result;
    public View loadingView;
    /**
     * Created once per activity, so the same instance is both added to and removed from the
     * recognizer.
     */
    public OcrRecognizer.RecognizeListener recognizeListener = new TextCameraCallback(this);

    public Bitmap bitmap;

    /**
     * Each fragment is created on first use and reused afterwards, so switching back shows the
     * same instance.
     */
    public final void showCameraFragment() {
        if (cameraFragment == null) {
            cameraFragment = new CameraFragment();
        }
        attachFragment(cameraFragment);
    }

    public final void showGalleryFragment() {
        if (galleryFragment == null) {
            galleryFragment = new GalleryFragment();
        }
        attachFragment(galleryFragment);
    }

    public void switchToCamera() {
        showCameraFragment();
    }

    public void switchToGallery() {
        showGalleryFragment();
    }

    public void closeActivity() {
        finish();
    }

    public final void unregisterRecognizeListener() {
        recognizer.removeListener(recognizeListener);
    }

    public final void showResultFragment() {
        if (resultFragment == null) {
            resultFragment = new ResultFragment();
        }
        attachFragment(resultFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_camera);
        findLoadingView();
        showCameraFragment();
        // Must run before onResume, which adds the listener to the recognizer assigned here.
        initRecognizer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so results still arrive after a pause.
        recognizer.addListener(recognizeListener);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause; added again in onResume.
        unregisterRecognizeListener();
        super.onPause();
    }

    public void startRecognize(Bitmap picture) {
        loadingView.setVisibility(View.VISIBLE);
        // The loading view is shown before the thread starts, and nothing in this method hides it
        // again.
        new RecognizeThread(picture).start();
    }

    public final void notifyResultOnUi() {
        runOnUiThread(new TextCameraHideTask(this));
    }

    public final void initRecognizer() {
        recognizer = OcrRecognizer.getInstance();
        // Configures the shared recognizer for cloud text recognition on every creation.
        recognizer.setConfig(RecognitionMode.Text_Cloud);
    }

    public final void findLoadingView() {
        loadingView = findViewById(R.id.fl_camera_fr_loading);
    }

    public final byte[] compressBitmap(Bitmap picture) {
        // The buffer starts at the raw pixel size, for example 1080×1920×4 = 8,294,400 bytes for
        // ARGB_8888, so the JPEG output normally fits without the buffer growing.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(picture.getByteCount());
        // Quality 100 is the highest JPEG setting.
        picture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    public final void attachFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in the container, so only one of the three
        // screens is shown at a time.
        transaction.replace(R.id.text_camera_content, fragment);
        transaction.commit();
    }

    public OcrResult getResult() {
        return result;
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // text must not be null; surrounding whitespace is trimmed before copying.
            clipboardManager.setText(text.trim());
            ToastUtils.show(R.string.copy_success);
        } else {
            ToastUtils.show(R.string.copy_failed);
        }
    }

    public void setImageData(byte[] data, int width, int height) {
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // data must decode to an image. A landscape image such as 1920×1080 is rotated 90 degrees
        // into 1080×1920, while portrait and square images are kept as decoded.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        showGalleryFragment();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static void setOcrResult(TextCameraActivity activity, OcrResult result) {
        activity.result = result;
    }

    /** Results arrive on the recognize thread; the result screen is shown on the UI thread. */
    public static void returnResult(final TextCameraActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showResultFragment();
            }
        });
    }

    public static void finishRecognize(TextCameraActivity activity) {
        activity.notifyResultOnUi();
    }

    public static View getLoadingView(TextCameraActivity activity) {
        return activity.loadingView;
    }

    public static GalleryFragment getGalleryFragment(TextCameraActivity activity) {
        return activity.galleryFragment;
    }

    private class RecognizeThread extends Thread {

        /**
         * Captured at construction, so a later setImageData does not change the picture this
         * thread recognizes.
         */
        public final Bitmap bitmap;

        public RecognizeThread(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            super.run();

            // Both compression and the recognize call run on this thread, which keeps them off the
            // UI thread.
            byte[] data = compressBitmap(bitmap);

            recognizer.recognize(getApplicationContext(), data);
        }
    }
}
