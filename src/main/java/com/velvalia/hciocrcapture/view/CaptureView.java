/*
 * Shows the camera preview in a TextureView and feeds frames to a recognizer running on its own
 * HandlerThread. Every preview frame from the controller is kept as lastFrame. In QR mode a copy
 * also goes to the recognizer unless one is still in flight, and any reply on uiHandler clears
 * frameBusy and reports msg.what to the callback. recognize(Rect) instead crops lastFrame by the
 * view's rectangle into a grayscale JPEG. startCamera and stopCamera pair the controller with the
 * recognizer thread, detaching stops both, and the flash mode is saved and restored with the view
 * state.
 */
package com.velvalia.hciocrcapture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

import unnamed.CameraController;
import unnamed.CameraSource;
import unnamed.CaptureCallback;
import unnamed.RecognitionMode;
import unnamed.RecognizeHandler;
import unnamed.SavedStateCreator;
import unnamed.OcrRecognizer;

/**
 * Camera preview (a TextureView over android.hardware.Camera) with its own recognizer thread.
 * The thread's RecognizeHandler gets 1 (init) when the camera starts, 2 for each preview frame in
 * QR mode, 4 with a cropped JPEG for recognize(Rect) and 3 (release) when the camera stops; it answers on
 * this view's own main-thread handler (getHandler()).
 */
public class CaptureView extends FrameLayout {

    public final TextureView textureView;
    public final CameraController controller;
    public CaptureCallback callback;
    public HandlerThread recognizeThread;
    public RecognizeHandler recognizeHandler;
    public Rect recognizeArea;
    /**
     * Latest preview frame, stored as given and replaced by each new frame; it is null after
     * stopCamera, which makes recognize report failure.
     */
    public byte[] lastFrame;
    public int lastFrameWidth;
    public int lastFrameHeight;
    /** True while a QR frame is with the recognizer; frames arriving meanwhile are skipped. */
    public boolean frameBusy;

    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any reply from the recognizer frees the QR slot, and its what code goes to
            // callback.onProgress.
            frameBusy = false;
            if (callback != null) {
                callback.onProgress(msg.what);
            }
        }
    };

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller = new CameraController();
        controller.frameListener = new CameraSource.FrameListener() {
            @Override
            public void onFrame(byte[] data, int width, int height) {
                onPreviewFrame(data, width, height);
            }
        };
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The controller gets the texture once it exists and loses it when it is
                // destroyed; returning true lets the TextureView release the SurfaceTexture.
                controller.setPreviewTexture(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                controller.setPreviewTexture(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /** The handler the recognizer thread answers on. */
    @Override
    public Handler getHandler() {
        // Always this main-looper handler, even while the view is detached, instead of the
        // window's.
        return uiHandler;
    }

    public TextureView getView() {
        return textureView;
    }

    public CameraController getController() {
        return controller;
    }

    public Rect getRecognizeArea() {
        return recognizeArea;
    }

    public void setCaptureCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    public void startCamera() {
        controller.start();
        startRecognizer();
    }

    public void stopCamera() {
        controller.stop();
        stopRecognizer();
        lastFrame = null;
    }

    /** Starts the recognizer thread anew (release, then init). */
    public void restart() {
        stopRecognizer();
        startRecognizer();
    }

    public void setFlash(int flash) {
        controller.setFlash(flash);
    }

    public int getFlash() {
        return controller.getFlash();
    }

    /** Takes a full picture; the JPEG goes to the given callback. */
    public void takePicture(CameraSource.PictureCallback pictureCallback) {
        // The callback is set before the picture is taken and replaces any earlier one.
        controller.pictureCallback = pictureCallback;
        controller.takePicture();
    }

    /**
     * Recognizes the part of the current preview frame under the given rectangle of this view:
     * the part is turned upright, made a JPEG and handed to the recognizer thread (what 4).
     */
    public void recognize(Rect rect) {
        // Kept for getRecognizeArea even when recognition can't start.
        recognizeArea = rect;
        byte[] frame = lastFrame;
        // Without a frame or a running recognizer, STATUS_IMAGE_FAILED goes straight to uiHandler
        // and reaches the callback like a reply.
        if (frame == null || recognizeHandler == null) {
            uiHandler.obtainMessage(CaptureCallback.STATUS_IMAGE_FAILED).sendToTarget();
            return;
        }
        byte[] jpeg = cropToJpeg(frame, lastFrameWidth, lastFrameHeight, rect);
        Message.obtain(recognizeHandler, 4, jpeg).sendToTarget();
    }

    public void startRecognizer() {
        if (recognizeThread != null) {
            // A running thread is kept, so repeated starts make no second thread.
            return;
        }
        recognizeThread = new HandlerThread("RecognizeHandler");
        recognizeThread.start();
        recognizeHandler = new RecognizeHandler(this, recognizeThread.getLooper());
        // Cleared so that a reply lost with an earlier thread can't hold back QR frames.
        frameBusy = false;
        // Init (what 1) is queued first, so the looper handles it before any frame.
        Message.obtain(recognizeHandler, 1).sendToTarget();
    }

    public void stopRecognizer() {
        if (recognizeThread == null) {
            return;
        }
        // Release (what 3) runs after whatever is already queued; with the handler cleared, no new
        // frames are posted.
        Message.obtain(recognizeHandler, 3).sendToTarget();
        recognizeThread = null;
        recognizeHandler = null;
    }

    public void onPreviewFrame(byte[] data, int width, int height) {
        lastFrame = data;
        lastFrameWidth = width;
        lastFrameHeight = height;
        // Only one QR frame is in flight at a time, and only while the recognizer's mode is
        // QRCode.
        if (recognizeHandler != null && !frameBusy
                && OcrRecognizer.getInstance().getConfig() == RecognitionMode.QRCode) {
            frameBusy = true;
            // Width and height ride in arg1 and arg2; a copy goes to the thread, so it doesn't
            // share the array kept in lastFrame.
            Message.obtain(recognizeHandler, 2, width, height, data.clone()).sendToTarget();
        }
    }

    /**
     * Maps a rectangle of this view onto the frame (the frame is shown turned by the camera's
     * display orientation and scaled to fill the view), cuts it out of the luminance plane, turns
     * it upright and encodes it as JPEG.
     */
    public byte[] cropToJpeg(byte[] nv21, int frameWidth, int frameHeight, Rect rect) {
        int rotation = controller.getDisplayOrientation();
        boolean turned = rotation == 90 || rotation == 270;
        // At 90 or 270 degrees the frame is shown turned, so its width and height swap.
        int shownWidth = turned ? frameHeight : frameWidth;
        int shownHeight = turned ? frameWidth : frameHeight;
        // Before layout, the view size is taken as the shown size, which makes the scale 1.
        int viewWidth = getWidth() > 0 ? getWidth() : shownWidth;
        int viewHeight = getHeight() > 0 ? getHeight() : shownHeight;
        Rect area = rect != null ? rect : new Rect(0, 0, viewWidth, viewHeight);
        // Coordinates in the shown (upright) frame.
        int left = clamp(area.left * shownWidth / viewWidth, shownWidth);
        int top = clamp(area.top * shownHeight / viewHeight, shownHeight);
        int right = clamp(area.right * shownWidth / viewWidth, shownWidth);
        int bottom = clamp(area.bottom * shownHeight / viewHeight, shownHeight);
        // At least one pixel each way, even for an empty or inverted rectangle.
        int w = Math.max(1, right - left);
        int h = Math.max(1, bottom - top);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = left + x;
                int sy = top + y;
                int fx;
                int fy;
                if (rotation == 90) {
                    // Each shown pixel is traced back to the stored frame: at 90 degrees with a
                    // frame 720 high, shown (72, 128) reads frame column 128, row 647.
                    fx = sy;
                    fy = frameHeight - 1 - sx;
                } else if (rotation == 270) {
                    fx = frameWidth - 1 - sy;
                    fy = sx;
                } else if (rotation == 180) {
                    fx = frameWidth - 1 - sx;
                    fy = frameHeight - 1 - sy;
                } else {
                    fx = sx;
                    fy = sy;
                }
                // Only the luminance plane is read (the first width × height bytes of NV21), so
                // the crop comes out grayscale.
                int lum = nv21[fy * frameWidth + fx] & 0xff;
                // The luminance is copied into red, green and blue, with full alpha.
                pixels[y * w + x] = 0xff000000 | (lum << 16) | (lum << 8) | lum;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(max, v));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the controller and the recognizer thread when the view leaves the window.
        stopCamera();
        super.onDetachedFromWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only the flash mode is saved with the view state.
        state.flash = getFlash();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state this view didn't make goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setFlash(ss.flash);
    }

    public static class SavedState extends BaseSavedState {
        public int flash;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source);
            flash = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass state, matching the read order in the Parcel
            // constructor.
            out.writeInt(flash);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
    }
}
