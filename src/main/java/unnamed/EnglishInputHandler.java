/*
 * Handles English letter input on top of BaseInputController. Typed letters build up in
 * composingText, which is mirrored into the field as composing text. Each letter or backspace
 * re-queries DictionaryManager for candidates, recases them to the shift state captured at the
 * last letter, and pushes the list out through sendDisplayList. Space, enter, symbols and
 * candidate choice commit text and then clear both the buffer and the lists. Most of these entry
 * points first compare the buffer's length with the connection's composing length and reset
 * everything when the buffer is longer, so the two must be kept in step.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.input.HciCloudInputConnection;

import java.util.ArrayList;
import java.util.Arrays;

public class EnglishInputHandler extends BaseInputController {

    public static final String TAG = "Bg";

    /**
     * Lowercase words grouped by first letter, followed by a second block with the same groups
     * capitalized; a few entries such as XP and XML read the same in both blocks.
     */
    public static final String ENGLISH_WORDS[] = {
            "and", "at", "as", "all", "about", "also", "any", "after", "ago",
            "be", "but", "by", "boy", "buy", "bed", "big", "both", "before", "bus",
            "can", "come", "could", "call", "cap", "car", "city", "cry", "cut", "cat",
            "do", "day", "down", "during", "due", "door", "data", "dad", "deal", "drop",
            "even", "every", "each", "eye", "ever", "end", "early", "enough", "else", "eat",
            "for", "from", "first", "find", "feel", "family", "few", "far", "food", "full",
            "go", "get", "give", "good", "group", "great", "game", "girl", "grow", "goal",
            "have", "he", "his", "her", "him", "how", "here", "high", "hand", "help",
            "in", "it", "if", "into", "its", "issue", "ill", "ice", "idea", "inside",
            "just", "job", "join", "judge", "jump", "joke", "jail", "joy", "jeans", "jar",
            "know", "keep", "kind", "kid", "kill", "key", "knee", "kick", "kiss", "king",
            "like", "look", "life", "last", "leave", "let", "live", "large", "lot", "little",
            "my", "make", "me", "more", "man", "many", "may", "most", "much", "mean",
            "not", "n't", "now", "new", "no", "need", "never", "number", "night", "next",
            "of", "on", "or", "one", "out", "other", "our", "only", "over", "own",
            "people", "put", "part", "place", "play", "point", "pay", "plan", "pull", "pass",
            "question", "quite", "quickly", "quality", "quick", "quarter", "quiet", "quietly",
                    "quit","qualify",
            "really", "right", "run", "room", "real", "read", "red", "rule", "risk", "row",
            "say", "she", "so", "some", "see", "should", "sun", "still", "seem", "start",
            "the", "to", "that", "this", "they", "their", "there", "think", "time", "them",
            "up", "use", "us", "under", "until", "upon", "usually", "unit", "union", "urge",
            "very", "voice", "value", "view", "visit", "vote", "video", "vision", "vs", "vital",
            "with", "we", "what", "who", "would", "will", "which", "when", "want", "way",
            "xxl", "XP", "XO", "XML", "xls", "xmd", "xbm",
            "you", "year", "your", "yes", "yet", "yeah", "yourself", "youth", "yell", "yours",
            "zero", "zap", "zara", "zoo", "zone", "zoom", "zing", "zest", "zoos", "zooms",


            "And", "At", "As", "All", "About", "Also", "Any", "After", "Ago",
            "Be", "But", "By", "Boy", "Buy", "Bed", "Big", "Both", "Before", "Bus",
            "Can", "Come", "Could", "Call", "Cap", "Car", "City", "Cry", "Cut", "Cat",
            "Do", "Day", "Down", "During", "Due", "Door", "Data", "Dad", "Deal", "Drop",
            "Even", "Every", "Each", "Eye", "Ever", "End", "Early", "Enough", "Else", "Eat",
            "For", "From", "First", "Find", "Feel", "Family", "Few", "Far", "Food", "Full",
            "Go", "Get", "Give", "Good", "Group", "Great", "Game", "Girl", "Grow", "Goal",
            "Have", "He", "His", "Her", "Him", "How", "Here", "High", "Hand", "Help",
            "In", "It", "If", "Into", "Its", "Issue", "Ill", "Ice", "Idea", "Inside",
            "Just", "Job", "Join", "Judge", "Jump", "Joke", "Jail", "Joy", "Jeans", "Jar",
            "Know", "Keep", "Kind", "Kid", "Kill", "Key", "Knee", "Kick", "Kiss", "King",
            "Like", "Look", "Life", "Last", "Leave", "Let", "Live", "Large", "Lot", "Little",
            "My", "Make", "Me", "More", "Man", "Many", "May", "Most", "Much", "Mean",
            "Not", "N'T", "Now", "New", "No", "Need", "Never", "Number", "Night", "Next",
            "Of", "On", "Or", "One", "Out", "Other", "Our", "Only", "Over", "Own",
            "People", "Put", "Part", "Place", "Play", "Point", "Pay", "Plan", "Pull", "Pass",
            "Question", "Quite", "Quickly", "Quality", "Quick", "Quarter", "Quiet", "Quietly",
            "Quit","Qualify",
            "Really", "Right", "Run", "Room", "Real", "Read", "Red", "Rule", "Risk", "Row",
            "Say", "She", "So", "Some", "See", "Should", "Sun", "Still", "Seem", "Start",
            "The", "To", "That", "This", "They", "Their", "There", "Think", "Time", "Them",
            "Up", "Use", "Us", "Under", "Until", "Upon", "Usually", "Unit", "Union", "Urge",
            "Very", "Voice", "Value", "View", "Visit", "Vote", "Video", "Vision", "Vs", "Vital",
            "With", "We", "What", "Who", "Would", "Will", "Which", "When", "Want", "Way",
            "Xxl", "XP", "XO", "XML", "Xls", "Xmd", "Xbm",
            "You", "Year", "Your", "Yes", "Yet", "Yeah", "Yourself", "Youth", "Yell", "Yours",
            "Zero", "Zap", "Zara", "Zoo", "Zone", "Zoom", "Zing", "Zest", "Zoos", "Zooms",
    };


    /**
     * Copied into an ArrayList because Arrays.asList alone returns a fixed-size view that cannot
     * grow or shrink.
     */
    public static final ArrayList<String> wordList = new ArrayList<String>(
            Arrays.asList(ENGLISH_WORDS));

    /**
     * Shift state captured when each letter is typed. queryCandidates and nextPage recase by this
     * copy, so pressing shift changes candidate case only from the next letter on.
     */
    public boolean wasCapitalized = false;

    /**
     * Live shift state, written only by shift().
     */
    public boolean capitalized = false;

    /**
     * 当前拼写，英文的输入可以多个字母
     */
    public StringBuilder composingText = new StringBuilder();

    public boolean active = true;

    public EnglishInputHandler(Handler handler, Context context, HciCloudInputConnection inputConnection) {
        super(handler, context, inputConnection);
    }

    public void onReset() {
        resetComposing();
    }

    @Override
    public void input(char ch) {
        // A length of 30 still passes, so the buffer can reach 31 letters; any further letter is
        // dropped and a too-long message is sent instead.
        if (composingText.length() > 30) {
            sendStringResource(R.string.text_to_long);
            return;
        }
        wasCapitalized = capitalized;
        clearLists();
        composingText.append(ch);
        // The whole buffer is set as composing text on every letter, which keeps the field in step
        // with composingText for the length checks in delete, enter, space and chooseCandidate.
        inputConnection.commitComposing(composingText.toString());
        queryCandidates(composingText.toString());
        sendDisplayList();
    }

    @Override
    public String getComposingText() {
        return composingText.toString();
    }

    @Override
    public void inputStrokes(short[] data) {

    }

    /**
     * Keeps the typed prefix as typed and recases only the rest of each candidate. With
     * composingText Th and caps true, the becomes ThE; with caps false, THE becomes The.
     * Candidates shorter than the buffer are left as they are, and an empty buffer changes
     * nothing.
     */
    public final void updateCandidateCase(boolean caps) {
        if (composingText == null || composingText.length() == 0) {
            return;
        }
        for (int i = 0; i < candidates.size(); i++) {
            String temp = candidates.get(i);
            if (temp.length() < composingText.length()) {
                continue;
            }
            temp = temp.substring(composingText.length());
            if (caps) {
                candidates.set(i, composingText + temp.toUpperCase());
            } else {
                candidates.set(i, composingText + temp.toLowerCase());
            }
        }
    }

    @Override
    public void delete() {
        int offset = inputConnection.getComposingLength();
        // 组合串与输入框不一致时重置
        if (composingText.length() > offset) {
            // For example, a buffer of abc while the field reports a composing length of 2 gives 3
            // > 2, so the buffer is dropped rather than trimmed.
            resetComposing();
            return;
        }

        if (composingText.length() > 0) {
            composingText.deleteCharAt(composingText.length() - 1);
            inputConnection.commitComposing(composingText.toString());
            queryCandidates(composingText.toString());
            // Once the last letter is removed, the candidates just queried for the empty string
            // are discarded, so nothing stays listed for an empty buffer.
            if (composingText.length() == 0) {
                clearLists();
                sendDisplayList();
            }
        } else if (composingText.length() == 0) {
            if (candidates.size() > 0) {
                clearLists();
            } else {
                if (!BaseInputController.hasPending) {
                    inputConnection.keyDownUp(KeyEvent.KEYCODE_DEL);
                }
            }
        }
        sendDisplayList();
    }

    @Override
    public void enter() {
        int offset = inputConnection.getComposingLength();
        // 组合串与输入框不一致时重置
        if (composingText.length() > offset) {
            resetComposing();
            return;
        }

        // Enter commits the letters exactly as typed and ignores any candidate; with an empty
        // buffer it forwards a real ENTER key instead.
        if (composingText.length() > 0) {
            inputConnection.commitString(composingText.toString(), 1);
            Logger.info(TAG, "handleEnter() commitString:   " + composingText);
            clearLists();
        } else {
            clearLists();
            inputConnection.keyDownUp(KeyEvent.KEYCODE_ENTER);
        }
        clearComposingText();
        sendDisplayList();
    }

    @Override
    public void space() {
        int offset = inputConnection.getComposingLength();
        // 组合串与输入框不一致时重置
        if (composingText.length() > offset) {
            resetComposing();
            return;
        }

        String temp = "";
        if (candidates.size() > 0) {
            temp = candidates.get(0);
        }

        // Space takes the first candidate through chooseCandidate, which repeats the length check
        // and clears the buffer and lists itself. An empty first candidate counts as none, and
        // then the typed letters are committed raw. With an empty buffer a real SPACE key is sent.
        if (composingText.length() > 0) {
            if (!temp.equals("")) {
                // 组合串不为空, 候选非空
                chooseCandidate(0);
            } else {
                inputConnection.commitString(composingText.toString(), 1);
                Logger.info(TAG, "handleSpace() commitString:   " + composingText.toString());
                clearComposingText();
                clearLists();
            }
        } else {
            clearLists();
            inputConnection.keyDownUp(KeyEvent.KEYCODE_SPACE);
        }
        sendDisplayList();
    }

    @Override
    public void sendDisplayList() {
        super.sendDisplayList();
    }


    public void onSelectionChanged(int newSelectStart) {

    }

    /**
     * Drops the buffer and all lists, and is used whenever the field and the buffer disagree. It
     * calls the base class's sendDisplayList directly; this class's override only delegates to it.
     */
    @Override
    public void resetComposing() {
        inputConnection.finishComposingText();
        clearComposingText();
        clearLists();
        inputConnection.commitComposingStr("");
        super.sendDisplayList();
    }

    /**
     * Empties the buffer and pushes the empty string as composing text, so the field is given the
     * same empty composing text.
     */
    public final void clearComposingText() {
        composingText.delete(0, composingText.length());
        inputConnection.commitComposingStr(composingText.toString());
    }

    public final boolean hasComposingText() {
        return composingText.length() > 0;
    }

    /**
     * 查询备选词.
     */
    public final void queryCandidates(String word) {
        ArrayList<NamedGroup> list = DictionaryManager.getInstance().queryEnglish(word).getItems();
        candidates.clear();
        for (NamedGroup ng : list) {
            candidates.add(ng.getName());
        }
        updateCandidateCase(wasCapitalized);
    }

    /**
     * Takes no word from the buffer: it asks the dictionary for more English results, replaces the
     * list with them, then recases and redisplays.
     */
    @Override
    public void nextPage() {
        if (composingText != null) {
            ArrayList<NamedGroup> list = DictionaryManager.getInstance().getMoreEnglish().getItems();
            candidates.clear();
            for (NamedGroup ng : list) {
                candidates.add(ng.getName());
            }
            updateCandidateCase(wasCapitalized);
            sendDisplayList();
        }
    }

    /**
     * 处理选中的备选项
     */
    @Override
    public void chooseCandidate(int index) {
        int candidateSize = candidates.size();
        int offset = inputConnection.getComposingLength();
        // 组合串与输入框不一致时重置
        if (composingText.length() > offset) {
            resetComposing();
            return;
        }

        // Indexes below the candidate count pick a candidate; larger ones are looked up in
        // historyList by the same raw index. With 3 candidates and 5 history entries, index 4
        // commits historyList.get(4), while indexes 0 to 2 always hit candidates.
        if (index < candidateSize) {
            String temp = candidates.get(index);
            onCandidateChanged(temp);
            // With auto-space on, a chosen candidate such as the is committed as the followed by a
            // space.
            if (!ConfigHolder.getInstance().getSettings().isAutoSpaceEnabled()) {
                //不 自动加空格
                inputConnection.commitString(temp, 1);
            } else {
                //自动加空格
                inputConnection.commitString(temp + " ", 1);
            }
            clearComposingText();
            clearLists();
            sendDisplayList();
        } else if (index < historyList.size()) {
            String temp = historyList.get(index);
            inputConnection.commitString(temp, 1);
            // Committing a history entry also clears both shared pending flags before the full
            // reset.
            if (BaseInputController.hasPending || BaseInputController.hasPendingCandidates) {
                BaseInputController.hasPending = false;
                BaseInputController.hasPendingCandidates = false;
            }
            clearAndReset();
        } else {
            Logger.error(TAG, "handleCandidateChosen index error");
        }
    }

    public void onCandidateChanged(String result) {

    }

    @Override
    public void inputSymbol(String word) {
        // 组合串与输入框不一致时重置
        int offset = inputConnection.getComposingLength();
        if (composingText.length() > offset) {
            resetComposing();
            return;
        }

        // 候选词; without one the letters typed so far are kept
        String temp = composingText.toString();
        // The first candidate replaces the letters only while something is being composed. A
        // buffer of teh with first candidate the and symbol comma commits the followed by the
        // comma. An empty buffer commits just the symbol, even if stale candidates remain.
        if (candidates.size() > 0 && hasComposingText()) {
            temp = candidates.get(0);
        }
        inputConnection.commitString(temp + word, 1);
        clearComposingText();
        clearLists();
        sendDisplayList();
    }

    @Override
    public void shift(boolean capitalized) {
        // Only stores the flag; nothing is recased until input() copies it into wasCapitalized.
        this.capitalized = capitalized;
    }

    @Override
    public void chooseSyllable(int index) {
    }

    /**
     * 结束输入：已拼写的字母留在输入框中
     */
    @Override
    public void finishInput() {
        inputConnection.finishComposingText();
        clearComposingText();
        clearLists();
        sendDisplayList();
    }
}
