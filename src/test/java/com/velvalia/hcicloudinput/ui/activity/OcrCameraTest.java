/*
 * Runs the two camera screens end to end on drawn images: text recognition from a captured photo,
 * and business card recognition from a preview frame. OcrTestImages.PictureCamera is installed as
 * a shadow and hands out the JPEG held in its static picture field. Native graphics mode makes
 * bitmap drawing and decoding real, so the recognizer sees actual pixels. Images are drawn upright
 * and then turned to the sensor's landscape orientation, so each test also checks that the screen
 * turns them back. Recognition runs on background threads, so waitFor polls until the expected
 * view, text or intent appears.
 */
package com.velvalia.hcicloudinput.ui.activity;

import static com.velvalia.hcicloudinput.ocr.OcrTestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ocr.OcrTestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.CameraController;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OcrTestImages.PictureCamera.class)
public class OcrCameraTest {

    @Test
    public void textPhotoIsRecognizedShownAndCopied() throws Exception {
        // Portrait page as the sensor delivers it (landscape); the screen turns it upright.
        Bitmap page = OcrTestImages.text(600, 900, 40, 30, 60, "Hello printed world", "Second line of text");
        // Must be set before the screen is built, because the capture reads this static picture.
        OcrTestImages.PictureCamera.picture = OcrTestImages.jpeg(OcrTestImages.asSensor(page));

        ActivityController<TextCameraActivity> screen = Robolectric.buildActivity(TextCameraActivity.class).setup();
        TextCameraActivity activity = screen.get();
        // The capture button may only appear once setup has finished, so the click waits for it.
        waitFor(() -> activity.findViewById(R.id.btn_camera_capture) != null);
        activity.findViewById(R.id.btn_camera_capture).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_gallery_recognize) != null);
        // The sensor image is 900 wide and 600 high, so a width of 600 shows the screen turned it
        // back to portrait.
        assertEquals(600, activity.getBitmap().getWidth());

        activity.findViewById(R.id.btn_gallery_recognize).performClick();
        waitFor(() -> activity.findViewById(R.id.et_text_recog_result) != null
                && ((EditText) activity.findViewById(R.id.et_text_recog_result)).length() > 0);
        String shown = ((EditText) activity.findViewById(R.id.et_text_recog_result)).getText().toString();
        // The shown text is passed as the assertion message, so a failed match prints what was
        // recognized.
        assertTrue(shown, shown.contains("Hello printed world"));

        activity.findViewById(R.id.btn_result_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the trimmed text.
        assertEquals(shown.trim(), clipboard.getText().toString());
        // Takes the screen through its whole shutdown so its camera and threads do not carry over
        // into the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void unreadablePictureTellsTheUserAndEndsTheWait() throws Exception {
        ActivityController<TextCameraActivity> screen = Robolectric.buildActivity(TextCameraActivity.class).setup();
        TextCameraActivity activity = screen.get();
        // Shows the loading view by hand, as the screen does while recognition runs, so the test
        // can observe it being hidden.
        activity.loadingView.setVisibility(android.view.View.VISIBLE);
        // the recognize thread, with a picture the engine cannot read: the failure is told, the wait ends
        Thread recognize = new Thread(() -> activity.recognizer.recognize(activity.getApplicationContext(), new byte[] {0}));
        recognize.start();
        // Joining ensures the recognize call has returned; waitFor then runs the UI updates it
        // posted.
        recognize.join();
        waitFor(() -> activity.loadingView.getVisibility() != android.view.View.VISIBLE);
        assertEquals("识别失败，请重新拍摄", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }

    @Test
    public void cardInTheFrameOpensTheContactEditorFilledIn() throws Exception {
        ActivityController<BizCameraActivity> screen = Robolectric.buildActivity(BizCameraActivity.class).setup();
        BizCameraActivity activity = screen.get();
        // The frame size comes from the running controller, so the injected frame matches what the
        // camera delivers.
        CameraController camera = activity.cameraView.getController();
        int frameWidth = CameraController.getPreviewWidth(camera);
        int frameHeight = CameraController.getPreviewHeight(camera);
        // The card fills the middle of the upright preview, where the screen's card frame is.
        int w = frameHeight;
        // The sides are swapped because the preview is landscape and the card image is upright: a
        // 640 by 480 preview gives a 480 by 640 upright image.
        int h = frameWidth;
        Bitmap upright = OcrTestImages.text(w, h, w / 18f, w / 5, h / 2 - w / 6, OcrTestImages.CARD);
        // The image is turned to sensor orientation, encoded as NV21 and passed through the
        // shadowed camera's preview callback, just as a single real frame would arrive.
        shadowOf(camera.camera).invokePreviewCallback(OcrTestImages.nv21(OcrTestImages.asSensor(upright)));

        long start = System.currentTimeMillis();
        activity.findViewById(R.id.btn_take_photo).performClick();
        // peek leaves the intent in place, so getNextStartedActivity can still read it after the
        // screen is torn down.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        System.out.println("card recognized in " + (System.currentTimeMillis() - start) + " ms");
        screen.pause().stop().destroy();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        // The contact editor intent carries the name, phone and job title as extras, while the
        // email sits in one of the ContentValues rows under data1.
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals("John Smith", editor.getStringExtra("name"));
        assertEquals("13812345678", editor.getStringExtra("phone"));
        assertEquals("Sales Manager", editor.getStringExtra("job_title"));
        ArrayList<ContentValues> rows = editor.getParcelableArrayListExtra("data");
        assertNotNull(rows);
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> "jsmith@example.com".equals(r.getAsString("data1"))));
    }

    @Test
    public void shutterWithoutNetworkOnlyTellsTheUser() {
        ActivityController<BizCameraActivity> screen = Robolectric.buildActivity(BizCameraActivity.class).setup();
        BizCameraActivity activity = screen.get();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network means the shutter has no connection to work with.
        shadowOf(cm).setActiveNetworkInfo(null);

        activity.findViewById(R.id.btn_take_photo).performClick();

        // The toast is checked right after the click with no wait, so the network check runs
        // synchronously.
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        // The result image stays hidden because nothing was captured.
        assertEquals(android.view.View.GONE, activity.resultImage.getVisibility());
        screen.pause().stop().destroy();
    }
}
