/*
 * Handles pinyin typing on a QWERTY keyboard or on T9 digits. Keys build up in composingText, and
 * each change asks DictionaryManager (query or queryT9) for candidates. applyResult fills results
 * and candidates in the same order, and showComposing shows chosenText plus the spelling above the
 * bar. Choosing a candidate adds its characters to chosenText, drops the keys its spelling used,
 * and queries what is left. When no keys remain, commitChosen sends the word. Symbols, enter,
 * deleting all keys and finishInput end in resetComposing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.input.HciCloudInputConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 全键拼音输入（输入模式 1）：输入的字母在 composingText 中，拼音显示在候选栏上方，
 * 词库给出候选；选中的候选只消耗它对应的拼音，余下的拼音继续查询，全部选完后上屏。
 */
public class PinyinInputHandler extends BaseInputController {

    /**
     * Log tag used when chooseCandidate gets an index outside every list.
     */
    public static final String TAG = "py";

    /**
     * 当前输入的拼音（九键为数字，选过音节后为 "ni'64" 这样的混合串）
     */
    public StringBuilder composingText = new StringBuilder();

    /**
     * 已选中但尚未上屏的汉字
     */
    public StringBuilder chosenText = new StringBuilder();

    /**
     * 当前候选（name 为汉字，value 为所消耗的拼音）
     */
    public List<NamedGroup> results = new ArrayList<>();

    /**
     * Labels from the last full query. On QWERTY they are ways to split the letters, and the first
     * one is shown. On T9 they are syllables that chooseSyllable puts in place of leading digits.
     */
    public List<String> syllables = new ArrayList<>();

    /** Whether the input is T9 digits. */
    public final boolean t9;

    public PinyinInputHandler(Handler handler, Context context, HciCloudInputConnection inputConnection) {
        // Without the flag, the handler works in QWERTY mode.
        this(handler, context, inputConnection, false);
    }

    public PinyinInputHandler(Handler handler, Context context, HciCloudInputConnection inputConnection, boolean t9) {
        super(handler, context, inputConnection);
        this.t9 = t9;
    }

    @Override
    public String getComposingText() {
        return composingText.toString();
    }

    @Override
    public List<String> getSyllables() {
        return syllables;
    }

    public final boolean hasComposingText() {
        return composingText.length() > 0;
    }

    /** Whether the key belongs to the spelling: letters, or the digits 2-9 on T9, or a separator. */
    public boolean isSpellingChar(char ch) {
        if (ch == '\'') {
            // A separator is accepted only after a key that is not a separator. "ni" then ' gives
            // "ni'", while a second ' or a leading one is refused.
            return composingText.length() > 0 && composingText.charAt(composingText.length() - 1) != '\'';
        }
        if (t9) {
            return ch >= '2' && ch <= '9';
        }
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }

    @Override
    public void input(char ch) {
        // A refused separator also takes this path, so it commits the first candidate followed by
        // the separator.
        if (!isSpellingChar(ch)) {
            // Anything else (a digit on the QWERTY keyboard, a punctuation key) is a symbol.
            inputSymbol(String.valueOf(ch));
            return;
        }
        // The check comes before appending, so a 30-key input still takes a 31st key, and only the
        // 32nd is refused.
        if (composingText.length() > 30) {
            sendStringResource(R.string.text_to_long);
            return;
        }
        clearLists();
        // Lowercasing makes 'N' and 'n' give the same query.
        composingText.append(Character.toLowerCase(ch));
        queryCandidates();
        sendDisplayList();
    }

    /**
     * 查询候选并刷新拼音显示
     */
    public final void queryCandidates() {
        String query = composingText.toString();
        ResultBundle bundle = t9 ? DictionaryManager.getInstance().queryT9(query)
                : DictionaryManager.getInstance().query(query);
        applyResult(bundle, true);
        showComposing();
    }

    public final void applyResult(ResultBundle bundle, boolean withSyllables) {
        // Candidate i and results[i] come from the same item, and chooseCandidate relies on this.
        results = new ArrayList<>(bundle.getItems());
        candidates.clear();
        for (NamedGroup ng : results) {
            candidates.add(ng.getName());
        }
        // nextPage passes false, so paging keeps the syllables from the first query.
        if (withSyllables) {
            syllables = new ArrayList<>(bundle.getLabels());
        }
    }

    /**
     * 候选栏上方显示 已选汉字 + 拼音
     */
    public final void showComposing() {
        String spelling = composingText.toString();
        if (!t9 && !syllables.isEmpty()) {
            spelling = syllables.get(0);
        } else if (t9 && !results.isEmpty()) {
            NamedGroup first = results.get(0);
            // Example on T9: input "6453" whose first result spells "ni" uses 2 keys, so "ni53" is
            // shown.
            int used = consumedLength(first.getValue());
            spelling = first.getValue() + remainderAfter(used);
        }
        if (chosenText.length() > 0) {
            inputConnection.commitComposingStr(composingText.toString(), chosenText + spelling);
        } else {
            inputConnection.commitComposingStr(spelling);
        }
    }

    /** The number of input keys a candidate's spelling used (separators not counted). */
    public static int consumedLength(String symbols) {
        if (symbols == null) {
            return 0;
        }
        // Example: "ni'hao" gives 5, and null gives 0.
        return symbols.replace("'", "").length();
    }

    /** The input left after the first {@code used} keys, starting with a separator if one remains. */
    public final String remainderAfter(int used) {
        int i = 0;
        int seen = 0;
        // Example: for "ni'hao" and used = 2, the loop stops at index 2 and returns "'hao". If
        // used is 0, the whole input comes back; if used exceeds the keys, the result is "".
        while (i < composingText.length() && seen < used) {
            if (composingText.charAt(i) != '\'') {
                seen++;
            }
            i++;
        }
        return composingText.substring(i);
    }

    @Override
    public void chooseCandidate(int index) {
        // results and candidates have the same size after applyResult, so an index beyond them is
        // treated as an index into the history list.
        if (index < candidates.size() && index < results.size()) {
            NamedGroup group = results.get(index);
            chosenText.append(group.getName());
            // Example: for "nihao", choosing 你 (spelling "ni") leaves "hao" to query again. Then
            // choosing 好 leaves "", and commitChosen sends 你好.
            String rest = remainderAfter(consumedLength(group.getValue()));
            // Leading separators are removed so the next query does not start with one.
            while (rest.startsWith("'")) {
                rest = rest.substring(1);
            }
            composingText.setLength(0);
            composingText.append(rest);
            clearLists();
            if (composingText.length() == 0) {
                commitChosen();
            } else {
                // The rest of the spelling is looked up again for the next choice.
                queryCandidates();
            }
            sendDisplayList();
        } else if (index < historyList.size()) {
            String temp = historyList.get(index);
            inputConnection.commitString(temp, 1);
            // Both static flags are cleared once history text has been committed.
            if (BaseInputController.hasPending || BaseInputController.hasPendingCandidates) {
                BaseInputController.hasPending = false;
                BaseInputController.hasPendingCandidates = false;
            }
            clearAndReset();
        } else {
            Logger.error(TAG, "chooseCandidate index error");
        }
    }

    /**
     * 已选汉字上屏；两个字以上的词记入用户词库
     */
    public final void commitChosen() {
        String word = chosenText.toString();
        inputConnection.commitString(word, 1);
        // A single character is committed but not added to the user dictionary.
        if (word.length() >= 2) {
            DictionaryManager.getInstance().submitChineseUDB(word);
        }
        chosenText.setLength(0);
        composingText.setLength(0);
        syllables.clear();
        // Clears the text shown above the bar once the word is committed.
        inputConnection.commitComposingStr("");
    }

    @Override
    public void chooseSyllable(int index) {
        if (index < 0 || index >= syllables.size()) {
            return;
        }
        if (!t9) {
            // A QWERTY syllable entry is a way to split the letters: keep that split.
            String split = syllables.get(index);
            composingText.setLength(0);
            composingText.append(split);
        } else {
            // Each letter stands for one key, so a syllable covers as many digits as it has
            // letters. Example: "6442" with "ni" becomes "ni'42", and then "ha" gives "ni'ha".
            String syllable = syllables.get(index);
            int start = -1;
            for (int i = 0; i < composingText.length(); i++) {
                char c = composingText.charAt(i);
                if (c >= '0' && c <= '9') {
                    start = i;
                    break;
                }
            }
            // Every digit has already been replaced, so nothing is left to change.
            if (start < 0) {
                return;
            }
            // A separator is added only if digits still follow the replaced ones.
            int end = Math.min(composingText.length(), start + syllable.length());
            composingText.replace(start, end, end < composingText.length() ? syllable + "'" : syllable);
        }
        clearLists();
        queryCandidates();
        sendDisplayList();
    }

    @Override
    public void delete() {
        if (composingText.length() > 0) {
            // Deleting the last key also drops chosenText through resetComposing; otherwise the
            // shorter input is queried again.
            composingText.deleteCharAt(composingText.length() - 1);
            clearLists();
            if (composingText.length() == 0) {
                // Nothing left to spell: the chosen characters are dropped with it.
                resetComposing();
                return;
            }
            queryCandidates();
            sendDisplayList();
            return;
        }
        if (chosenText.length() > 0) {
            resetComposing();
            return;
        }
        // With no input, the first delete clears the lists on show. The DEL key goes to the editor
        // only when nothing is shown and nothing is pending.
        if (candidates.size() > 0 || historyList.size() > 0) {
            clearLists();
        } else if (!BaseInputController.hasPending) {
            inputConnection.keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        sendDisplayList();
    }

    @Override
    public void space() {
        if (composingText.length() > 0) {
            // Space picks the first candidate, or commits the raw input through enter when there
            // is no candidate.
            if (candidates.size() > 0) {
                chooseCandidate(0);
            } else {
                enter();
            }
            return;
        }
        clearLists();
        inputConnection.keyDownUp(KeyEvent.KEYCODE_SPACE);
        sendDisplayList();
    }

    /**
     * 回车：已选汉字加上输入的字母原样上屏；没有输入时交给输入框
     */
    @Override
    public void enter() {
        if (composingText.length() > 0 || chosenText.length() > 0) {
            // On T9 the letters of the first result plus the remaining digits are committed, e.g.
            // "ni53". On QWERTY the input is committed with separators removed, so "ni'hao"
            // becomes "nihao".
            String letters = t9 && !results.isEmpty() ? showSpelling() : composingText.toString();
            inputConnection.commitString(chosenText + letters.replace("'", ""), 1);
            resetComposing();
            return;
        }
        clearLists();
        inputConnection.keyDownUp(KeyEvent.KEYCODE_ENTER);
        sendDisplayList();
    }

    /** The letters shown for T9 digits. */
    public final String showSpelling() {
        // Callers check that results is not empty; this gives the same string as the T9 display in
        // showComposing.
        NamedGroup first = results.get(0);
        return first.getValue() + remainderAfter(consumedLength(first.getValue()));
    }

    /**
     * 标点等符号：先上屏首选（有输入时），再上屏符号
     */
    @Override
    public void inputSymbol(String text) {
        String first = "";
        // Example: input "nihao" with first candidate 你好 and "," commits "你好,". With no input,
        // only the symbol is committed.
        if (composingText.length() > 0 && candidates.size() > 0) {
            first = candidates.get(0);
        }
        inputConnection.commitString(chosenText + first + text, 1);
        resetComposing();
    }

    @Override
    public void nextPage() {
        if (composingText.length() == 0) {
            return;
        }
        // The engine returns the pages so far followed by the next one.
        ResultBundle bundle = t9 ? DictionaryManager.getInstance().getMoreT9()
                : DictionaryManager.getInstance().getMore();
        // The grown list replaces results, so candidate indices still match results.
        applyResult(bundle, false);
        sendDisplayList();
    }

    @Override
    public void shift(boolean upperCase) {
    }

    @Override
    public void inputStrokes(short[] inputCode) {
    }

    /**
     * 结束输入：未选完的拼音丢弃
     */
    @Override
    public void finishInput() {
        resetComposing();
    }

    @Override
    public void resetComposing() {
        composingText.setLength(0);
        chosenText.setLength(0);
        // New lists are made instead of clearing the old ones, so lists handed out earlier by
        // getSyllables or getResults keep their old contents.
        results = new ArrayList<>();
        syllables = new ArrayList<>();
        super.resetComposing();
    }

    public List<NamedGroup> getResults() {
        // The view wraps the current list only; after applyResult or resetComposing replaces that
        // list, the view still shows the old one.
        return Collections.unmodifiableList(results);
    }
}
