/*
 * Runs the multi-screen input flow end to end against a RelayServer on this machine. It covers the
 * guide screen, the computer's web page with its QR code, the scanner screen that binds a phone to
 * a session, and recognised speech sent on as text. setUp starts the relay on the port the relay
 * URL setting names and grants camera and microphone. tearDown disconnects any current
 * InputSession, stops the relay, releases AsrManager and removes the audio source, so each test
 * starts without a live session. waitFor drives the main looper while polling, because app
 * callbacks run there while replies arrive on other threads.
 */
package com.velvalia.multscreeninput.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velvalia.multscreeninput.RecordedMicrophone;
import com.velvalia.stubserver.RelayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import unnamed.AsrManager;
import unnamed.InputSession;
import unnamed.OcrResult;
import unnamed.RecognitionMode;
import unnamed.ViewIds;
import unnamed.OcrRecognizer;

@RunWith(RobolectricTestRunner.class)
public class MultiScreenInputTest {
    private RelayServer relay;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the relay_url setting points at this port
        relay = new RelayServer(RelayServer.PORT);
        relay.start();
        // A short pause after start gives the server time to begin listening before a test
        // connects.
        Thread.sleep(200);
    }

    @After
    public void tearDown() throws Exception {
        // Disconnects the current session before the relay is stopped.
        if (InputSession.getCurrent() != null) {
            InputSession.getCurrent().disconnect();
        }
        relay.stop(1000);
        AsrManager.getInstance().release();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Polls up to 1500 times, idling the main looper and sleeping 20 ms between checks, about 30
     * seconds in all. The final assertion makes a timeout fail the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] qrFrame(String text, int w, int h) throws Exception {
        // The code is drawn 300 by 300 in the middle of an all-white frame. Only the luma plane,
        // the first w*h bytes, is written; the chroma part stays 0xFF.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 needs w*h luma bytes plus half as many interleaved chroma bytes, so 640 by 480
        // gives 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Dark modules become 0 and light ones 0xFF, shifted by half the spare width and
                // height. At 640 by 480 the code starts at column 170, row 90.
                frame[(y + (h - 300) / 2) * w + x + (w - 300) / 2] = m.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        return frame;
    }

    @Test
    public void guideCopiesTheAddressAndOpensTheScanner() {
        MultiInputGuideActivity guide = Robolectric.setupActivity(MultiInputGuideActivity.class);
        // The copy button puts the guide's tips text on the clipboard, which is compared with the
        // first clip item.
        guide.findViewById(ViewIds.btn_multi_guide_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(guide.tipsView.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The scan button starts QrScanerActivity, read back as the next started activity.
        guide.findViewById(ViewIds.btn_multi_scan_connect).performClick();
        assertEquals(QrScanerActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fetches a page as UTF-8 text. An IO failure becomes an AssertionError, so the method can be
     * used inside a BooleanSupplier lambda, which cannot throw checked exceptions.
     */
    private static String page(String address) {
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void computerPageShowsItsCodeAndTheTextsThatArrive() throws Exception {
        // the address the guide gives, opened in the computer's browser
        String page = page("http://127.0.0.1:18083/pc");
        // The code is embedded as a base64 PNG data URI; the captured group stops at the
        // attribute's closing quote.
        Matcher png = Pattern.compile("data:image/png;base64,([^\"]+)").matcher(page);
        assertTrue(page, png.find());
        BufferedImage qr = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(png.group(1))));
        // Pixels are read as packed ARGB ints, the form RGBLuminanceSource takes, and then decoded
        // back to the session id.
        int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        String id = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // the page refreshes itself at /pc?id=<id>
        assertTrue(page, page.contains("url=/pc?id=" + id));

        // A second InputSession acts as the phone. It uses the app's relay URL setting, joins with
        // the decoded id and sends text; the page is then polled until that text shows as a list
        // item.
        InputSession phone = InputSession.create();
        phone.setServerUrl(app.getString(com.velvalia.hcicloudinput.R.string.multi_input_relay_url));
        phone.connect(id, "");
        phone.sendText("你好电脑", true);
        waitFor(() -> page("http://127.0.0.1:18083/pc?id=" + id).contains("<li>你好电脑</li>"));
    }

    @Test
    public void scannedSessionCodeBindsToTheComputerAndOpensInput() throws Exception {
        // Creates a session named 书房电脑 on the relay; that name should come back as the name extra.
        RelayServer.Session session = relay.newSession("书房电脑");
        QrScanerActivity scanner = Robolectric.setupActivity(QrScanerActivity.class);

        // a preview frame as the capture view's recognize handler hands it on
        OcrRecognizer recognizer = OcrRecognizer.getInstance();
        // The recognizer is in QR mode once the scanner is open. The frame is set on it directly,
        // and dispatchResult with an empty OcrResult starts the scanner's handling of that frame.
        assertEquals(RecognitionMode.QRCode, recognizer.getConfig());
        recognizer.init(scanner);
        // Encodes the computer-page address carrying this session's id, the same text the page's
        // own code holds.
        recognizer.setQrImage(qrFrame("http://127.0.0.1:18083/pc?id=" + session.id, 640, 480), 640, 480);
        recognizer.dispatchResult(new OcrResult());

        // Success shows three ways: the scanner finishes, MultiInputActivity starts with the
        // computer's name, and the relay sees a phone bound to the session.
        waitFor(scanner::isFinishing);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MultiInputActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("书房电脑", next.getStringExtra("name"));
        assertNotNull(session.phone);
    }

    @Test
    public void expiredSessionCodeIsRefusedAndScanningGoesOn() throws Exception {
        QrScanerActivity scanner = Robolectric.setupActivity(QrScanerActivity.class);
        OcrRecognizer recognizer = OcrRecognizer.getInstance();
        recognizer.init(scanner);
        // This text is not a session the relay created, so binding is refused. The scanner shows a
        // toast and stays open to scan again.
        recognizer.setQrImage(qrFrame("0badc0de", 640, 480), 640, 480);
        recognizer.dispatchResult(new OcrResult());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("二维码已失效，请刷新电脑页面后重新扫描", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void recognizedSpeechReachesTheComputerAsPartialThenFinalText() throws Exception {
        RelayServer.Session session = relay.newSession("PC");
        InputSession inputSession = InputSession.create();
        inputSession.setServerUrl(app.getString(com.velvalia.hcicloudinput.R.string.multi_input_relay_url));
        inputSession.connect(session.id, "");
        // Waits until the relay has a phone bound to the session before the speech screen opens.
        waitFor(() -> session.phone != null);

        // The microphone is plugged in before the screen is built. Nothing else is done before
        // waiting for mic.done, so recording starts when the screen is set up.
        RecordedMicrophone mic = RecordedMicrophone.plugIn(RecordedMicrophone.GO_FORWARD);
        MultiInputActivity input = Robolectric.buildActivity(MultiInputActivity.class,
                new Intent(app, MultiInputActivity.class).putExtra("name", "PC")).setup().get();
        // After the whole recording has been read, a short pause lets pending recognition work run
        // before the done button ends it.
        waitFor(() -> mic.done);
        Thread.sleep(300);
        MultiInputActivity.getRecorder(input).doneButton.performClick();

        waitFor(() -> session.received.stream().anyMatch(r -> r.isFinal));
        // Keeps only text commands, in arrival order. The first must be partial and the last
        // final, carrying the full phrase that resultView also shows.
        List<RelayServer.Received> texts = session.received.stream().filter(r -> r.command.equals("text")).toList();
        assertFalse(texts.get(0).isFinal);
        assertEquals("go forward ten meters", texts.get(texts.size() - 1).text);
        assertTrue(texts.get(texts.size() - 1).isFinal);
        assertEquals("go forward ten meters", input.resultView.getText().toString());

        // the computer closes the session: the screen closes
        JsonObject close = RelayServer.command("close");
        close.addProperty("code", 1);
        relay.sendToPhone(session.id, close);
        waitFor(input::isFinishing);
    }
}
