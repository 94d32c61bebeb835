/*
 * Follows the business-card OCR path under Robolectric with native graphics. A drawn card photo is
 * served by the PictureCamera shadow, and NewOcrActivity starts OCRCameraActivity for a result.
 * That result is handed back to the entry screen, which opens BusinessCardActivity, and confirming
 * there writes contact rows. The Contacts provider, registered under the contacts authority, keeps
 * every inserted ContentValues, so the tests read saved fields from its static rows list. The
 * second test skips the camera and starts BusinessCardActivity from a recognition result written
 * as XML.
 */
package com.velvalia.ocr;

import static com.velvalia.hcicloudinput.ocr.OcrTestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ocr.OcrTestImages;
import com.velvalia.hcicloudui.ocr.OCRCameraActivity;
import com.velvalia.hcicloudui.ocr.OcrCaptureVC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.CameraUiHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OcrTestImages.PictureCamera.class)
public class OldOcrFlowTest {

    /** Stands in for the contacts provider: keeps what is inserted. */
    public static class Contacts extends ContentProvider {
        /**
         * Static and shared between the provider and the tests; setUp clears it before each test.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Stores a copy of each values set and returns the URI with the row count as its id, so
         * ids run 1, 2, 3 in insert order.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, rows.size());
        }
        /**
         * Queries return null, so the app can read nothing back from this provider.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // The capture screen asserts on states it does not draw; it runs with assertions off, as
        // in the app.
        getClass().getClassLoader().setClassAssertionStatus(OCRCameraActivity.class.getName(), false);
        // Declares the camera feature on the package manager before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.rows.clear();
    }

    @Test
    public void cardPhotoBecomesEditableFieldsSavedAsContact() throws Exception {
        // A card on a dark table, as the camera delivers it.
        Bitmap card = OcrTestImages.text(900, 520, 48, 40, 30, OcrTestImages.CARD);
        Bitmap photo = Bitmap.createBitmap(1100, 720, Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(photo).drawColor(0xFF202020);
        // The card is drawn at offset 100,100 on an 1100 by 720 dark canvas. That leaves a
        // 100-pixel border on every side: 1100-100-900 and 720-100-520 are both 100.
        new android.graphics.Canvas(photo).drawBitmap(card, 100, 100, null);
        // The PictureCamera shadow hands this JPEG out as the captured picture.
        OcrTestImages.PictureCamera.picture = OcrTestImages.jpeg(photo);

        // The ocr_mode extra selects the business-card category. The intent the entry screen
        // starts for a result is reused to build the capture screen.
        NewOcrActivity entry = Robolectric.buildActivity(NewOcrActivity.class,
                new Intent().putExtra("ocr_mode", OcrCaptureVC.CATEGORY_BIZCARD)).setup().get();
        Intent cameraIntent = shadowOf(entry).getNextStartedActivityForResult().intent;
        OCRCameraActivity capture = Robolectric.buildActivity(OCRCameraActivity.class, cameraIntent).setup().get();

        capture.findViewById(CameraUiHelper.getViewId(capture, "btn_take_picture")).performClick();
        Camera camera = OcrCaptureVC.getInstance().getCameraPreview().getCamera();
        // If the shot asked for autofocus, the callback is fired with success so the picture goes
        // ahead.
        if (shadowOf(camera).hasRequestedAutoFocus()) {
            shadowOf(camera).invokeAutoFocusCallback(true, camera);
        }
        // The shot is under way, so a second one is refused as busy.
        assertEquals(14, OcrCaptureVC.getInstance().takePicture());
        // Each poll advances the main looper by 200 ms so delayed capture steps run, until the
        // capture screen finishes.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return capture.isFinishing();
        });

        // Feeds the capture's result code and intent back to the entry screen as the answer to its
        // request, which then starts BusinessCardActivity.
        shadowOf(entry).receiveResult(cameraIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent cardIntent = shadowOf(entry).getNextStartedActivity();
        assertEquals(BusinessCardActivity.class.getName(), cardIntent.getComponent().getClassName());

        BusinessCardActivity screen = Robolectric.buildActivity(BusinessCardActivity.class, cardIntent).setup().get();
        List<String> shown = new ArrayList<>();
        // Gathers the text of every EditText in the result table, so the assertions do not depend
        // on layout.
        collectValues(screen.findViewById(R.id.id_tbllyt_result), shown);
        assertTrue(shown.toString(), shown.contains("John Smith"));
        assertTrue(shown.toString(), shown.contains("13812345678"));
        assertTrue(shown.toString(), shown.contains("jsmith@example.com"));

        screen.findViewById(R.id.id_btn_confirm).performClick();
        assertTrue(screen.isFinishing());
        String saved = Contacts.rows.toString();
        // ContentValues.toString lists key=value pairs, so the checks look for the name under
        // data2 and for the phone and email under data1.
        assertTrue(saved, saved.contains("data2=John Smith"));
        assertTrue(saved, saved.contains("data1=13812345678"));
        assertTrue(saved, saved.contains("data1=jsmith@example.com"));
    }

    @Test
    public void eachCardFieldIsSavedAsItsOwnKind() {
        // A recognition result with one cell per field; each cell's result text is what should be
        // saved.
        String card = "<bizcard><cell item=\"name\"><result text=\"John Smith\"/></cell>"
                + "<cell item=\"title\"><result text=\"Sales Manager\"/></cell>"
                + "<cell item=\"postalcode\"><result text=\"200000\"/></cell>"
                + "<cell item=\"adr\"><result text=\"1 Main Road\"/></cell>"
                + "<cell item=\"url\"><result text=\"www.example.com\"/></cell>"
                + "<cell item=\"impp\"><result text=\"12345\"/></cell></bizcard>";
        // The XML is passed as the recognition-result extra, so no camera step runs.
        BusinessCardActivity screen = Robolectric.buildActivity(BusinessCardActivity.class,
                new Intent().putExtra("com.velvalia.hcicloudui.ocr.KEY_REGCOG_RESULT_TEXT", card)).setup().get();
        screen.findViewById(R.id.id_btn_confirm).performClick();

        // Address and postcode must share one postal row, the url must give one website row, and
        // impp must give one IM row with the QQ protocol.
        List<ContentValues> postal = rows(StructuredPostal.CONTENT_ITEM_TYPE);
        assertEquals(postal.toString(), 1, postal.size());
        assertEquals("1 Main Road", postal.get(0).getAsString(StructuredPostal.FORMATTED_ADDRESS));
        assertEquals("200000", postal.get(0).getAsString(StructuredPostal.POSTCODE));
        List<ContentValues> web = rows(Website.CONTENT_ITEM_TYPE);
        assertEquals(web.toString(), 1, web.size());
        assertEquals("www.example.com", web.get(0).getAsString(Website.URL));
        List<ContentValues> im = rows(Im.CONTENT_ITEM_TYPE);
        assertEquals(im.toString(), 1, im.size());
        assertEquals("12345", im.get(0).getAsString(Im.DATA));
        assertEquals(Im.PROTOCOL_QQ, (int) im.get(0).getAsInteger(Im.PROTOCOL));
    }

    /**
     * Picks inserted rows by their MIMETYPE value, keeping insert order; rows without a MIMETYPE
     * never match.
     */
    private static List<ContentValues> rows(String mimeType) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : Contacts.rows) {
            if (mimeType.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Walks the view tree depth first, adding each EditText's text in child order. Views that are
     * neither EditText nor ViewGroup are ignored.
     */
    private static void collectValues(View view, List<String> out) {
        if (view instanceof EditText) {
            out.add(((EditText) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectValues(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
