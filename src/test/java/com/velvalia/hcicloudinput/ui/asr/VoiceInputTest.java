/*
 * Runs voice input against a real keyboard service. Host starts HciCloudIME, binds it to an
 * EditText in a plain activity and lays out the input view, while Microphone feeds a recorded file
 * to every AudioRecord through Robolectric's audio source hook. The recorder and recognizer run on
 * their own threads, so await keeps laying out and idling the main looper until the field text or
 * view state is reached. AsrRecorder, VoiceViewUtils and SoundTest are singletons whose state
 * outlives a test, so tests reset what they change and tearDown releases the recorder. Other tests
 * cover the panel's options, punctuation formatting and the quiet-input warning without any audio.
 */
package com.velvalia.hcicloudinput.ui.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;

import com.velvalia.hcicloud_recorder.AsrRecorder;
import com.velvalia.hcicloud_recorder.SoundTest;
import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudinput.service.KeyboardSwitcher;
import com.velvalia.hcicloudinput.ui.keyboard.KeyboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import unnamed.PermissionHelper;
import unnamed.VoiceViewUtils;

/**
 * Voice input on a running keyboard: a recording fed to the microphone ends as recognized words
 * in the text field, from the panel and from the key pop-up; the language and punctuation choices
 * are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    /** pocketsphinx-testdata: "go forward ten meters", 16 kHz mono 16-bit raw. */
    static final String RECORDING = "/usr/share/pocketsphinx/test/data/goforward.raw";

    /**
     * Both fields are created fresh in setUp for every test.
     */
    private Host host;
    private Microphone mic;

    /** The keyboard service bound to a text field, with its input view laid out. */
    static final class Host {
        /**
         * Field order matters: the activity must exist before the EditText, and the service is
         * created before its input view is requested.
         */
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final EditText field = new EditText(activity);
        final HciCloudIME ime = Robolectric.buildService(HciCloudIME.class).create().get();
        final View root = ime.onCreateInputView();
        final KeyboardSwitcher switcher;

        Host() {
            field.setInputType(InputType.TYPE_CLASS_TEXT);
            // The input view sits in a window below the field, as on a device.
            android.widget.LinearLayout screen = new android.widget.LinearLayout(activity);
            screen.setOrientation(android.widget.LinearLayout.VERTICAL);
            screen.addView(field);
            screen.addView(root);
            activity.setContentView(screen);
            // The field needs focus so that the input connection it creates is the active one.
            field.requestFocus();
            EditorInfo info = new EditorInfo();
            info.inputType = InputType.TYPE_CLASS_TEXT;
            InputConnection ic = field.onCreateInputConnection(info);
            // Starting input through the method interface binds the service to the field's
            // connection, so committed text lands in field.
            ime.onCreateInputMethodInterface().startInput(ic, info);
            ime.onStartInputView(info, false);
            // Read only after onStartInputView, once the switcher is in place.
            switcher = ime.keyboardSwitcher;
            idle();
        }

        /**
         * A fixed 1080-wide measure with a height of up to 1600 gives the keys real positions,
         * which touch() relies on; idling then runs posted work.
         */
        void idle() {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }

        String text() {
            return field.getText().toString();
        }
    }

    /**
     * Null-safe, so a panel that was never created counts as not shown.
     */
    static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Serves the recording to AudioRecord about ten times faster than real time, then silence. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        final byte[] audio;
        /**
         * pos is guarded by the synchronized read; done is volatile because the test thread polls
         * it.
         */
        int pos;
        volatile boolean done;

        Microphone(byte[] audio) {
            this.audio = audio;
        }

        /**
         * Each read sleeps 20 ms and copies up to size bytes from the current position. Once the
         * recording is used up, it sets done and fills the whole request with zeros, returning
         * size, so the recorder keeps receiving silence rather than an end of stream. For example,
         * with 100 bytes left and a 3200-byte read, 100 bytes are copied and returned, and the
         * next read returns 3200 zeros.
         */
        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so a stopping recorder thread can still see it.
                Thread.currentThread().interrupt();
            }
            int n = Math.min(size, audio.length - pos);
            if (n <= 0) {
                done = true;
                java.util.Arrays.fill(data, offset, offset + size, (byte) 0);
                return size;
            }
            System.arraycopy(audio, pos, data, offset, n);
            pos += n;
            return n;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The permission is granted before Host is built, so voice input is allowed from the
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.RECORD_AUDIO);
        mic = new Microphone(Files.readAllBytes(Paths.get(RECORDING)));
        // The source is installed before the keyboard exists, so every AudioRecord it opens reads
        // from this microphone.
        ShadowAudioRecord.setSource(mic);
        host = new Host();
    }

    @After
    public void tearDown() {
        // Only a test that opened the voice panel created the recorder that needs releasing.
        if (host.switcher.voiceView != null) {
            AsrRecorder.Companion.get().releaseAsrRecorder();
        }
        ShadowAudioRecord.clearSource();
    }

    private VoiceInputViewKt voiceView() {
        return host.switcher.voiceView;
    }

    /** Runs the main looper until the condition holds (the recorder and recognizer run on threads). */
    private void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is 60 seconds. Layout and looper run on every poll and once more after the
        // loop, so the final assert sees the latest state.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            host.idle();
            Thread.sleep(50);
        }
        host.idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void panelSpeechBecomesText() throws Exception {
        // Opens the voice panel, which the test then expects to be shown.
        host.ime.onAsrIconClick(false);
        host.idle();
        VoiceInputViewKt view = voiceView();
        assertTrue(shown(view));
        // Waits until the whole recording has been served, and the extra 300 ms gives the
        // recognizer some trailing silence before the speech is ended.
        await(() -> mic.done);
        Thread.sleep(300);
        // A tap on the blank area ends the speech.
        view.findViewById(R.id.rlroot).performClick();
        await(() -> !host.text().isEmpty());
        assertEquals("go forward ten meters", host.text());
        // The panel stays; the close button ends voice input.
        view.findViewById(R.id.btn_speak_close).performClick();
        host.idle();
        assertFalse(shown(view));
    }

    /** Touches the keyboard view on the middle of a key. */
    private void touch(KeyboardView kb, Keyboard.Key key, int action) {
        // Key coordinates are in keyboard units, so they are scaled by scaleX() horizontally and
        // by heightScale vertically, then offset by padding. For example, a key at x 100 with
        // width 80, scale 1.5 and padding 10 is touched at 10 + 140 × 1.5 = 220.
        float x = kb.getPaddingLeft() + (key.x + key.width / 2f) * kb.scaleX();
        float y = kb.getPaddingTop() + (key.y + key.height / 2f) * kb.heightScale;
        kb.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void longPressOnSpaceDictatesInThePopup() throws Exception {
        KeyboardView kb = host.switcher.keyboardView;
        // Looks up the space key by its key code.
        Keyboard.Key space = kb.getKeyboard().findKey(-3);
        touch(kb, space, MotionEvent.ACTION_DOWN);
        // Advancing the clock by the long-press delay makes the long press fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KeyboardView.LONG_PRESS));
        // A long press dictates in a pop-up, so the panel itself stays hidden.
        assertFalse(shown(voiceView()));
        // While the key is held the microphone is read and the words come in as composing text.
        await(() -> "go forward ten meters".equals(host.text()));
        touch(kb, space, MotionEvent.ACTION_UP);
        // Releasing the key stops the recording: the words are committed, no space is typed.
        await(() -> BaseInputConnection.getComposingSpanStart(host.field.getText()) < 0);
        assertEquals("go forward ten meters", host.text());
    }

    @Test
    public void keyboardShowsAgainWhenVoiceEnds() throws Exception {
        View keys = host.switcher.keyboardView;
        // Refused the microphone: the keyboard stays.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionHelper.RECORD_AUDIO);
        host.ime.onAsrIconClick(false);
        host.idle();
        assertFalse(shown(voiceView()));
        assertTrue(shown(keys));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.RECORD_AUDIO);
        // A call takes the audio focus: the recording stops and the panel goes.
        host.ime.onAsrIconClick(false);
        host.idle();
        assertTrue(shown(voiceView()));
        assertFalse(shown(keys));
        AudioManager audio = (AudioManager) host.activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The listener the keyboard registered with its last audio focus request receives a
        // transient loss, as the system would deliver it.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        await(() -> shown(keys));
        assertFalse(shown(voiceView()));
        // The close button.
        host.ime.onAsrIconClick(false);
        host.idle();
        assertFalse(shown(keys));
        voiceView().findViewById(R.id.btn_speak_close).performClick();
        host.idle();
        assertFalse(shown(voiceView()));
        assertTrue(shown(keys));
    }

    @Test
    public void languageAndPunctuationChoicesAreKept() throws Exception {
        host.ime.onAsrIconClick(false);
        host.idle();
        VoiceInputViewKt view = voiceView();
        // The option button opens a list of languages; choosing item 1 changes the label and sets
        // the recorder's current recognizer to index 1.
        view.findViewById(R.id.btn_speak_option).performClick();
        host.idle();
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(options).clickOnItem(1);
        host.idle();
        assertEquals("英", ((Button) view.findViewById(R.id.btn_speak_option)).getText().toString());
        assertEquals(1, AsrRecorder.Companion.get().getMCurrentRecog());

        view.findViewById(R.id.btn_speak_setting).performClick();
        host.idle();
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The punctuation row opens its own list dialog, which is the latest one when item 2 is
        // clicked. The settings dialog is kept in a local variable because it is no longer the
        // latest.
        settings.findViewById(R.id.rl_punctuation).performClick();
        host.idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        settings.findViewById(R.id.rl_long_text_mode).performClick();
        host.idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Choices are stored as the strings of their indices (language 1, punctuation 2), and the
        // long-text switch is stored as true.
        assertEquals("1", prefs.getString(host.activity.getString(R.string.key_asr_language), null));
        assertEquals("2", prefs.getString(host.activity.getString(R.string.key_asr_punctuation), null));
        assertTrue(prefs.getBoolean(host.activity.getString(R.string.key_long_text_mode), false));
        // Ends the recognition that the panel started.
        view.cancelRecognition();
    }

    @Test
    public void punctuationModesOfTheFirstLanguage() {
        // Language 0 is the one these punctuation modes apply to; it is set explicitly because the
        // singleton's value outlives tests.
        AsrRecorder.Companion.get().setMCurrentRecog(0);
        VoiceViewUtils.setVoiceActive(true);
        // In mode 1, the character before the cursor decides whether a mark is added in front.
        VoiceViewUtils.setCharBeforeCursor("好");
        VoiceViewUtils.addPunctuation("。");
        // Mode 0 returns the text unchanged.
        VoiceViewUtils.setPunctuationIndex(0);
        assertEquals("你好，世界。", VoiceViewUtils.formatText("你好，世界。"));
        // 1: the trailing mark is dropped and the last one goes in front.
        VoiceViewUtils.setPunctuationIndex(1);
        assertEquals("。你好", VoiceViewUtils.formatText("你好。"));
        VoiceViewUtils.setCharBeforeCursor("，");
        // When the character before the cursor is already a mark, mode 1 drops the trailing mark
        // and adds none in front.
        assertEquals("你好", VoiceViewUtils.formatText("你好。"));
        // 2: marks become spaces.
        VoiceViewUtils.setPunctuationIndex(2);
        assertEquals("你好 世界 ", VoiceViewUtils.formatText("你好，世界。"));
        // Other languages are left as they are.
        AsrRecorder.Companion.get().setMCurrentRecog(1);
        assertEquals("go.", VoiceViewUtils.formatText("go."));
        // Reset to 0 so that later tests start from the first language.
        AsrRecorder.Companion.get().setMCurrentRecog(0);
    }

    @Test
    public void quietStartAfterAStopDuringTheCountdownStillWarnsOfLowVolume() {
        int[] warnings = {0};
        SoundTest.SoundListener listener = new SoundTest.SoundListener() {
            @Override public void onSilenceWaring() { }
            @Override public void onSilenceLimit() { }
            @Override public void onVoiceLow() { warnings[0]++; }
        };
        // Silent audio: every sample is zero.
        byte[] quiet = new byte[3200];
        SoundTest.INSTANCE.initSoundTest(listener);
        SoundTest.INSTANCE.testSound(quiet);
        // recording stops within the 3 s, then starts again and stays quiet
        SoundTest.INSTANCE.releaseSoundTest();
        // Initialising again right after the release starts a second quiet run within the same
        // countdown.
        SoundTest.INSTANCE.initSoundTest(listener);
        SoundTest.INSTANCE.testSound(quiet);
        // Runs the main looper past the 3 s countdown so that any pending low-volume warning
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Exactly one warning is counted across the stop and the restart.
        assertEquals(1, warnings[0]);
    }

    @Test
    public void offlineVoiceInputShowsTheTipAndDoesNotRecord() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Removes the active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.ime.onAsrIconClick(false);
        host.idle();
        assertFalse(shown(voiceView()));
        // The panel view exists but is GONE, so it was created and then hidden.
        assertEquals(View.GONE, voiceView().getVisibility());
        assertTrue(shown(host.switcher.keyboardView));
        // The microphone was never read.
        assertEquals(0, mic.pos);
    }
}
