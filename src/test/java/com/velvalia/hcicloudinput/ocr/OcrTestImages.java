/*
 * Builds test pictures for the OCR screens. text draws black lines on a white bitmap, asSensor
 * turns that bitmap as a camera sensor delivers it, and jpeg and nv21 encode it for a taken photo
 * or a preview frame. PictureCamera is a Robolectric shadow whose takePicture hands back the bytes
 * held in its static picture field, so a test sets that field before the shot. waitFor pumps the
 * main looper while recognition finishes on other threads.
 */
package com.velvalia.hcicloudinput.ocr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Printed-text pictures for the OCR screens, drawn at test time, and a camera that takes them. */
public final class OcrTestImages {
    public static final String[] CARD = {"John Smith", "Sales Manager", "Tel 13812345678", "jsmith@example.com"};

    private OcrTestImages() {
    }

    /** White picture with black lines of text, drawn upright. */
    public static Bitmap text(int width, int height, float size, int left, int top, String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size);
        for (int i = 0; i < lines.length; i++) {
            // Baselines step by 1.45 times the text size, and the first sits one size below top so
            // that its glyphs start near top. Example: size 40 and top 20 give baselines at 60,
            // 118 and 176.
            canvas.drawText(lines[i], left, top + size + i * size * 1.45f, paint);
        }
        return bitmap;
    }

    /** The picture as a camera held upright delivers it: turned a quarter to the left. */
    public static Bitmap asSensor(Bitmap upright) {
        Matrix m = new Matrix();
        // A -90 degree turn is counter-clockwise, so width and height swap in the result: a
        // 400x300 picture comes back 300x400.
        m.postRotate(-90);
        return Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), m, true);
    }

    public static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** NV21 preview frame of the picture: its luminance, neutral chroma. */
    public static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // NV21 is a full-size Y plane followed by interleaved chroma at half resolution in each
        // direction, which adds w*h/2 bytes. Example: 640x480 gives 307200 + 153600 = 460800
        // bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // The value 128 in every chroma byte means no colour, so the frame decodes as grey-scale.
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                // Luma uses the 0.299/0.587/0.114 weights in integer thousandths: white gives
                // (255*1000)/1000 = 255 and black gives 0. The cast keeps the low 8 bits, so
                // values above 127 are stored as negative bytes.
                frame[y * w + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        return frame;
    }

    /** Runs the main looper until the condition holds (recognition runs on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 90 seconds; once it passes, the test fails with an AssertionError rather
        // than hanging.
        long end = System.currentTimeMillis() + 90_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the callbacks that worker threads posted to the main looper, and the
            // short sleep then gives those threads time to continue.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** A camera whose pictures are the JPEG given here. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * This field is static, so one value serves every shadowed camera in the test; it must be
         * set before takePicture runs.
         */
        public static byte[] picture;

        @RealObject
        private Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Null callbacks are skipped. The raw callback is never called; shutter and then jpeg
            // run synchronously, in that order.
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(picture, real);
            }
        }
    }
}
