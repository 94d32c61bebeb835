/*
 * Drives the translation screens end to end under Robolectric. Each test starts a local
 * TranslateServer, grants microphone permission, and then clicks, types or touches views. It then
 * polls the main looper until the outcome shows in a TextView, a toast or the speech engine's
 * shadow. The tests cover the hub's direction spinner and its navigation, typed and spoken
 * translation, scrolling of long recognized text, a stopped server and input refused before any
 * request. The ASR singleton and the shadowed audio source are reset after every test so recording
 * state does not leak into the next one.
 */
package com.velvalia.translate.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvalia.multscreeninput.RecordedMicrophone;
import com.velvalia.stubserver.TranslateServer;
import com.velvalia.translate.view.activity.textTranslate.TextTranslateActivity;
import com.velvalia.translate.view.activity.voicetranslate.VoiceTranslateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AsrManager;
import unnamed.StringIds;
import unnamed.TranslateType;
import unnamed.TtsManager;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    /**
     * Started fresh in setUp and stopped in tearDown; the network-error test stops it early so the
     * request has nothing to reach.
     */
    private TranslateServer server;
    private Application app;

    @BeforeClass
    public static void realSpinners() {
        // Robolectric's default spinner fires onItemSelected on every setSelection, even of the
        // selected item; a device does not.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens that record audio find the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the translate_server_url setting points at this port
        server = new TranslateServer().start(TranslateServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
        // Releases the shared recognizer and clears any ShadowAudioRecord source set during the
        // test, so the next test starts with neither.
        AsrManager.getInstance().release();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Polls up to 1500 rounds of idling the main looper and sleeping 20 ms, about 30 s of sleep at
     * most, then asserts. Idling is needed because work posted to the main thread, such as a
     * server reply handed back from another thread, only runs when the test drives the looper.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The device's speech engine reports itself ready. */
    private static ShadowTextToSpeech speechEngineReady() {
        // The player's TextToSpeech only moves to the ready state when its init listener reports
        // SUCCESS, and TTSPlayer.play returns without speaking until then. The test therefore
        // fires onInit by hand before anything is meant to be spoken.
        ShadowTextToSpeech tts = shadowOf(TtsManager.player.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /**
     * Checks that a spinner pick is stored as the last direction, and that the two hub buttons
     * start the text and voice screens in that order, the voice one carrying the direction.
     */
    @Test
    public void hubKeepsTheDirectionAndOpensTheTranslationScreens() {
        TranslateHomeActivity hub = Robolectric.setupActivity(TranslateHomeActivity.class);
        Spinner spinner = hub.spinner;
        // Position 2 is expected to map to CHINESE2WEI; the idle below lets the posted selection
        // callback run before the stored type is read.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TranslateType.CHINESE2WEI, TranslateType.loadLastType(app));

        hub.findViewById(ViewIds2.tv_arh_text_translate).performClick();
        // getNextStartedActivity takes intents off the queue in order, so this reads the text
        // screen's intent and the next call reads the voice screen's.
        assertEquals(TextTranslateActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(ViewIds2.voice_translate).performClick();
        Intent voice = shadowOf(hub).getNextStartedActivity();
        assertEquals(VoiceTranslateActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(TranslateType.CHINESE2WEI, voice.getSerializableExtra("key_translate_type"));
    }

    @Test
    public void typedTextComesBackTranslatedAndIsSpoken() throws Exception {
        // Saved before the activity is built, so the screen reads this direction during setup.
        TranslateType.saveLastType(app, TranslateType.CHINESE2ENGLISH);
        TextTranslateActivity screen = Robolectric.setupActivity(TextTranslateActivity.class);
        ShadowTextToSpeech tts = speechEngineReady();

        ((EditText) screen.findViewById(ViewIds2.et_texttrans_text_box)).setText("你好世界");
        screen.findViewById(ViewIds2.tv_at_translate).performClick();

        TextView result = screen.findViewById(ViewIds2.tv_translate_result);
        // The translation comes back from the server asynchronously, so the test waits for any
        // text before comparing it exactly.
        waitFor(() -> result.getText().length() > 0);
        assertEquals("hello world", result.getText().toString());
        // The same translated string must also reach the speech engine, which only works because
        // speechEngineReady ran first.
        assertEquals("hello world", tts.getLastSpokenText());
    }

    @Test
    public void heldButtonRecognizesSpeechAndTranslatesItIntoTheOtherBox() throws Exception {
        // The recorded phrase is fed in as microphone audio; mic.done is polled below to know when
        // all of it has been delivered.
        RecordedMicrophone mic = RecordedMicrophone.plugIn(RecordedMicrophone.GO_FORWARD);
        VoiceTranslateActivity screen = Robolectric.buildActivity(VoiceTranslateActivity.class,
                new Intent(app, VoiceTranslateActivity.class).putExtra("key_translate_type", TranslateType.CHINESE2ENGLISH))
                .setup().get();
        ShadowTextToSpeech tts = speechEngineReady();

        // hold the left (foreign language) button while speaking, then let go
        View left = screen.findViewById(ViewIds2.ib_translate_btn_left);
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> mic.done);
        // The release waits for the whole recording plus a real-time margin, so the recognition
        // done on release covers the full phrase.
        Thread.sleep(300);
        left.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));

        TextView chinese = screen.findViewById(ViewIds2.tv_translate_result);
        waitFor(() -> chinese.getText().length() > 0);
        // Speech on the left button lands as English in the upper box, and its Chinese translation
        // in the result box, which is also spoken.
        assertEquals("go forward ten meters", ((TextView) screen.findViewById(ViewIds2.tv_texttrans_text_box)).getText().toString());
        assertEquals("去向前十米", chinese.getText().toString());
        assertEquals("去向前十米", tts.getLastSpokenText());
    }

    /**
     * Forty lines of text make the upper box's content taller than its ScrollView. After
     * scrollToBottom, the scroll offset must equal the content height minus the view height, the
     * furthest the view can scroll.
     */
    @Test
    public void longRecognisedTextIsScrolledIntoViewInTheUpperBox() {
        VoiceTranslateActivity screen = Robolectric.buildActivity(VoiceTranslateActivity.class,
                new Intent(app, VoiceTranslateActivity.class).putExtra("key_translate_type", TranslateType.CHINESE2ENGLISH))
                .setup().get();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("go forward ten meters\n");
        }
        screen.showUpperText(text.toString());
        // Idling lays the new text out first, so scrollToBottom works with the real content
        // height.
        shadowOf(Looper.getMainLooper()).idle();
        screen.scrollToBottom();
        // Advancing the clock by a second lets any delayed or animated scroll finish before
        // scrollY is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ScrollView upper = screen.findViewById(ViewIds2.scrollview_above);
        assertTrue(upper.getChildAt(0).getHeight() > upper.getHeight());
        assertEquals(upper.getChildAt(0).getHeight() - upper.getHeight(), upper.getScrollY());
    }

    @Test
    public void unreachableServerEndsInTheNetworkErrorMessage() throws Exception {
        server.stop();
        TranslateType.saveLastType(app, TranslateType.ENGLISH2CHINESE);
        TextTranslateActivity screen = Robolectric.setupActivity(TextTranslateActivity.class);
        ((EditText) screen.findViewById(ViewIds2.et_texttrans_text_box)).setText("hello");
        screen.findViewById(ViewIds2.tv_at_translate).performClick();
        // The network error toast is the only signal the test waits on; the result box must stay
        // empty afterwards.
        waitFor(() -> "网络异常,请重试~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((TextView) screen.findViewById(ViewIds2.tv_translate_result)).getText().length());
    }

    @Test
    public void textInTheWrongScriptIsRefusedBeforeAnyRequest() {
        // ENGLISH2CHINESE with Chinese input must be rejected locally; one idle is enough because
        // no request is made and nothing has to come back.
        TranslateType.saveLastType(app, TranslateType.ENGLISH2CHINESE);
        TextTranslateActivity screen = Robolectric.setupActivity(TextTranslateActivity.class);
        ((EditText) screen.findViewById(ViewIds2.et_texttrans_text_box)).setText("你好");
        screen.findViewById(ViewIds2.tv_at_translate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(StringIds.please_input_english_words_only), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TextView) screen.findViewById(ViewIds2.tv_translate_result)).getText().length());
    }
}
