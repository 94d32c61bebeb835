/*
 * Tests the input service end to end against an EditText inside an activity. start builds the
 * service, binds it to an editor of the given input type and idles. The helpers send characters
 * through onText, tap keys on the keyboard view by code, and read the editor text. Each test picks
 * a keyboard with onKBChoosen or a key code, sends keys, and checks the switcher's candidates and
 * what reached the editor. Some tests write shared preferences before calling start, and tearDown
 * destroys the service after every test.
 */
package com.velvalia.hcicloudinput.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.CandidateView.CandidateView;
import com.velvalia.hcicloudsdk.api.kb.PinyinTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import unnamed.PermissionHelper;

/**
 * The keyboard service bound to an editor: the keyboard follows the field type, and pinyin (26
 * keys and T9), English, number, symbol and password input reach the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardCoreTest {
    private ServiceController<HciCloudIME> controller;
    private HciCloudIME ime;
    private EditText editor;
    private KeyboardSwitcher switcher;

    /** Starts the service, builds its input view and binds it to an editor of this type. */
    private void start(int inputType) {
        Application app = RuntimeEnvironment.getApplication();
        // Log output is routed to stdout, so the service's log lines appear in the test output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE);
        controller = Robolectric.buildService(HciCloudIME.class).create();
        ime = controller.get();
        View view = ime.onCreateInputView();
        ime.setInputView(view);
        // The editor sits in an activity, so key events from the keyboard reach it.
        Activity activity = Robolectric.setupActivity(Activity.class);
        editor = new EditText(activity);
        activity.setContentView(editor);
        editor.requestFocus();
        EditorInfo info = new EditorInfo();
        editor.setInputType(inputType);
        // onCreateInputConnection fills info with the editor's input type, and onStartInputView
        // receives it next; keyboardFollowsFieldType checks that the keyboard follows this type.
        InputConnection ic = editor.onCreateInputConnection(info);
        ime.onCreateInputMethodInterface().startInput(ic, info);
        ime.onStartInputView(info, false);
        switcher = ime.keyboardSwitcher;
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Each character goes in as text on its own, with an idle after it, so the candidates
            // update letter by letter.
            ime.onText(String.valueOf(c));
            idle();
        }
    }

    private void tap(int code) {
        // tapKey returns false when the current keyboard has no key with this code, and the assert
        // message then names the missing code.
        assertTrue("no key " + code, switcher.keyboardView.tapKey(code));
        idle();
    }

    private String text() {
        return editor.getText().toString();
    }

    private static boolean reads(char hanzi, String syllable) {
        // The check passes for any character that has this syllable among its readings, so the
        // tests do not depend on one fixed character.
        return PinyinTable.readings(hanzi).contains(syllable);
    }

    @After
    public void tearDown() {
        // controller is still null if a test failed before calling start.
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void keyboardFollowsFieldType() {
        start(InputType.TYPE_CLASS_TEXT);
        // The value 1 picks the 26-key pinyin board, as the next assert checks.
        ime.onKBChoosen(1);
        assertEquals(KeyboardSwitcher.KB_CN_QWERTY, switcher.getCurrentKeyboardType());
        // Each row pairs an input type with the keyboard expected for it. The last row returns to
        // plain text and therefore back to 26-key pinyin.
        int[][] cases = {
                {InputType.TYPE_CLASS_NUMBER, KeyboardSwitcher.KB_NUM_T9},
                {InputType.TYPE_CLASS_PHONE, KeyboardSwitcher.KB_NUM_T9},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, KeyboardSwitcher.KB_URI},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, KeyboardSwitcher.KB_EMAIL},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, KeyboardSwitcher.KB_PSW},
                {InputType.TYPE_CLASS_TEXT, KeyboardSwitcher.KB_CN_QWERTY},
        };
        for (int[] c : cases) {
            EditorInfo info = new EditorInfo();
            info.inputType = c[0];
            // Each case finishes the previous input view before starting a new one with the next
            // input type.
            ime.onFinishInputView(true);
            ime.onStartInputView(info, false);
            assertEquals("input type " + c[0], c[1], switcher.getCurrentKeyboardType());
        }
    }

    @Test
    public void pinyin26CommitsChinese() {
        start(InputType.TYPE_CLASS_TEXT);
        ime.onKBChoosen(1);
        type("nihao");
        assertEquals("你好", switcher.candidates.get(0));
        // The expected 你好 shows that key -3 commits the first candidate.
        ime.onKey(-3, null);
        idle();
        assertEquals("你好", text());

        // a partial choice keeps the rest of the spelling; enter commits the letters left
        type("zhongguo");
        // Choosing 中 uses up zhong, so the list now offers characters read guo.
        ime.onCandidateSelected(switcher.candidates.indexOf("中"));
        idle();
        assertTrue(reads(switcher.candidates.get(0).charAt(0), "guo"));
        // Per the expected text, -4 removes the last letter and leaves gu. -2 then commits those
        // letters as they stand, which gives 你好中gu.
        ime.onKey(-4, null);
        idle();
        ime.onKey(-2, null);
        idle();
        assertEquals("你好中gu", text());
    }

    @Test
    public void learnedWordComesFirst() {
        start(InputType.TYPE_CLASS_TEXT);
        ime.onKBChoosen(1);
        type("yinhang");
        List<String> c = switcher.candidates;
        // choose the last single character offered for "yin", then 行 (read xing or hang) for "hang"
        int pick = -1;
        // The loop keeps overwriting pick, so it ends on the last one-character candidate. If
        // there is none, pick stays -1 and c.get throws.
        for (int i = 0; i < c.size(); i++) {
            if (c.get(i).length() == 1) {
                pick = i;
            }
        }
        // The word is read before selecting, because afterwards the list holds the candidates for
        // hang.
        String word = c.get(pick) + "行";
        ime.onCandidateSelected(pick);
        idle();
        ime.onCandidateSelected(switcher.candidates.indexOf("行"));
        idle();
        assertEquals(word, text());
        type("yinhang");
        // Typing the same spelling again must put the just-committed two-character word first.
        assertEquals(word, switcher.candidates.get(0));
    }

    @Test
    public void t9OffersSyllables() {
        start(InputType.TYPE_CLASS_TEXT);
        // The value 0 picks the T9 pinyin board.
        ime.onKBChoosen(0);
        assertEquals(KeyboardSwitcher.KB_CN_T9, switcher.getCurrentKeyboardType());
        // The digits follow the phone keypad letters: 6 and 4 give ni, and 4, 2 and 6 give hao.
        type("64426");
        assertEquals("你好", switcher.candidates.get(0));
        ime.onKey(-3, null);
        idle();
        assertEquals("你好", text());

        // digits after a syllable chosen from the column
        type("64");
        // 64 spells both ni and mi, so the syllable column lists both.
        List<String> syllables = ime.inputLogic.getCurrentInput().getSyllables();
        assertTrue(syllables.toString(), syllables.contains("ni"));
        assertTrue(syllables.contains("mi"));
        // Fixing ni leaves 426 to be read as hao.
        ime.onSyllableSelected(syllables.indexOf("ni"));
        idle();
        type("426");
        assertEquals("你好", switcher.candidates.get(0));
        ime.onKey(-3, null);
        idle();
        assertEquals("你好你好", text());

        type("64");
        // Choosing mi instead narrows the candidates to characters read mi.
        ime.onSyllableSelected(ime.inputLogic.getCurrentInput().getSyllables().indexOf("mi"));
        idle();
        assertTrue(reads(switcher.candidates.get(0).charAt(0), "mi"));
        ime.onCandidateSelected(0);
        idle();
        // Index 4 is the fifth character, just after 你好你好.
        assertTrue(reads(text().charAt(4), "mi"));

        // without input the column offers punctuation
        ime.onSyllableSymbolSelected("，");
        idle();
        assertTrue(text().endsWith("，"));
    }

    @Test
    public void englishShiftAndCapsLock() {
        // Auto-capitalisation is switched off before start, so only the shift keys decide the
        // letter case.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.key_auto_capitalize), false)
                .commit();
        start(InputType.TYPE_CLASS_TEXT);
        // Key -601 switches to the English keyboard, as the assert checks.
        ime.onKey(-601, null);
        assertEquals(KeyboardSwitcher.KB_EN, switcher.getCurrentKeyboardType());
        // one shift gives one capital, and the words offered go on in small letters
        tap(-1);
        tap('y');
        assertEquals("You", switcher.candidates.get(0));
        ime.onCandidateSelected(0);
        idle();
        assertEquals("You", text());
        // Per the expected text, the first -100 turns capitals on, so n, o and k give NOK, which
        // -2 commits. The second -100 turns capitals off, so t and h stay small.
        tap(-100);
        tap('n');
        assertTrue(switcher.candidates.toString(), switcher.candidates.contains("NOW"));
        tap('o');
        tap('k');
        tap(-2);
        assertEquals("YouNOK", text());
        // a known word is offered while it is typed; space takes it
        tap(-100);
        tap('t');
        tap('h');
        // The ternary keeps an empty list from throwing; the assert then fails by comparing th
        // with an empty string.
        assertEquals("th", switcher.candidates.isEmpty() ? "" : switcher.candidates.get(0).substring(0, 2));
        tap(-3);
        // The space before the word is optional in the pattern, and the word may be any lower-case
        // completion of th.
        assertTrue(text(), text().matches("YouNOK ?th[a-z]+"));
    }

    @Test
    public void numberSymbolAndPasswordKeyboards() {
        // A phone field opens the number pad directly.
        start(InputType.TYPE_CLASS_PHONE);
        assertEquals(KeyboardSwitcher.KB_NUM_T9, switcher.getCurrentKeyboardType());
        tap('1');
        tap('2');
        tap('3');
        assertEquals("123", text());
        // Key -6 opens the symbol panel, and a chosen symbol is committed straight into the
        // editor.
        ime.onKey(-6, null);
        assertTrue(switcher.isSymbolVisible());
        ime.onSymbolSelected("#");
        assertEquals("123#", text());

        // Calling start again replaces the service, the editor and the switcher with new ones
        // bound to a password field.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        assertEquals(KeyboardSwitcher.KB_PSW, switcher.getCurrentKeyboardType());
        tap(-1);
        tap('a');
        tap(-1);
        tap('b');
        tap('7');
        assertEquals("Ab7", text());
        // back from the numbers (and their symbols) is the password keyboard: letters go in as typed
        tap(-61);
        tap(-6);
        switcher.symbolView.backButton.performClick();
        tap(-21);
        assertEquals(KeyboardSwitcher.KB_PSW, switcher.getCurrentKeyboardType());
        for (char c : "women".toCharArray()) {
            tap(c);
        }
        // The letters go in unchanged with no candidates offered, and -3 adds the trailing space.
        tap(-3);
        assertEquals("Ab7women ", text());
        assertTrue(switcher.candidates.isEmpty());
    }

    @Test
    public void fuzzyPairAndPaging() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the zh pair is enabled, so a z spelling also matches zh.
        java.util.Set<String> fuzzy = new java.util.HashSet<>(java.util.Arrays.asList("zh"));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet(app.getString(R.string.key_fuzzy_set), fuzzy).commit();
        start(InputType.TYPE_CLASS_TEXT);
        ime.onKBChoosen(1);
        type("zi");
        int pages = switcher.candidates.size();
        // 20 is the size of the first page; despite its name, pages holds that first count.
        assertEquals(20, pages);
        boolean zhi = false;
        // Up to five more pages are loaded, stopping as soon as a character read zhi but not zi
        // appears.
        for (int i = 0; i < 5 && !zhi; i++) {
            ime.getMoreList();
            idle();
            for (String c : switcher.candidates) {
                // Excluding zi readings keeps characters that have both readings from passing the
                // check.
                zhi |= reads(c.charAt(0), "zhi") && !reads(c.charAt(0), "zi");
            }
        }
        // The list grows because each loaded page is appended to it.
        assertTrue(switcher.candidates.size() > pages);
        assertTrue("zh counts as z", zhi);
    }

    /** The candidate bar drawn: the rows that its candidates' ink covers. */
    private int candidateInkHeight() {
        CandidateView bar = switcher.candidateView;
        // An exact 1080 width with an unspecified height lets the bar choose its own height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // Pixel (1,1) is taken as the background colour, and any other colour counts as ink.
        int ground = bitmap.getPixel(1, 1);
        int rows = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Only the left half of each row is scanned, and a row is counted once, at its first
            // differing pixel.
            for (int x = 0; x < bitmap.getWidth() / 2; x++) {
                if (bitmap.getPixel(x, y) != ground) {
                    rows++;
                    break;
                }
            }
        }
        return rows;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void candidatesAreReadableInTheSizeSet() {
        start(InputType.TYPE_CLASS_TEXT);
        ime.onKBChoosen(1);
        type("nihao");
        // the default level: about the key labels' 18sp, 54 px on this display
        int normal = candidateInkHeight();
        // More than 40 inked rows are required at the default size.
        assertTrue("ink " + normal, normal > 40);
        Application app = RuntimeEnvironment.getApplication();
        // Size level 5 is stored. The input view is then restarted and nihao typed again, so the
        // bar is drawn afresh with the new setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(app.getString(R.string.key_text_size), 5).commit();
        ime.onFinishInputView(true);
        ime.onStartInputView(new EditorInfo(), false);
        ime.onKBChoosen(1);
        type("nihao");
        assertTrue(candidateInkHeight() > normal);
    }
}
