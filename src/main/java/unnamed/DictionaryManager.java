/*
 * Single shared holder of the keyboard engine. Engine calls are guarded by sessionStarted. While
 * no session is open, queries return an empty ResultBundle and settings or user-dictionary writes
 * are dropped, so callers must call startKBSession first. English candidates come from
 * EnglishInputHandler.wordList instead. They are paged out of englishMatches, with englishShown
 * marking how far the pages have got.
 */
package unnamed;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 词库管理：键盘引擎（九键与全键两个会话）、英文单词候选与用户词库
 */
public class DictionaryManager {
    public static final String TAG = "DictionaryManager";
    public static final int ENGLISH_PAGE = 20;

    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot each create an
     * instance.
     */
    public static DictionaryManager instance;

    public KbSdkEngine engine;
    public boolean sessionStarted;

    /** English candidates of the last query and how many of them were handed out. */
    public List<String> englishMatches = new ArrayList<>();
    public int englishShown;

    public static synchronized DictionaryManager getInstance() {
        if (instance == null) {
            instance = new DictionaryManager();
        }
        return instance;
    }

    public void init() {
        if (engine == null) {
            engine = new KbSdkEngine();
        }
    }

    /**
     * After release the engine is gone; a later startKBSession builds a new one through init.
     */
    public void release() {
        stopKbSession();
        engine = null;
    }

    /** Opens both sessions (T9 and QWERTY) and applies the fuzzy setting. */
    public void startKBSession() {
        init();
        // A second call while a session is open does nothing, so the engine is never initialised
        // twice.
        if (sessionStarted) {
            return;
        }
        engine.init();
        // The flag is set before setFuzzyOn because setFuzzyOn skips the engine while
        // sessionStarted is false.
        sessionStarted = true;
        setFuzzyOn(ConfigHolder.getInstance().getSettings().isFuzzyOn());
    }

    public void stopKbSession() {
        if (engine != null && sessionStarted) {
            engine.release();
        }
        // The flag is cleared even when there is no engine, so the manager always ends up closed.
        sessionStarted = false;
    }

    public void setRecogParams(ParamProcessor params) {
        if (engine != null) {
            engine.applyFaultTolerantLevel(params);
        }
    }

    public void setFuzzyOn(boolean on) {
        if (engine != null && sessionStarted) {
            engine.setFuzzyOn(on);
        }
    }

    public ResultBundle query(String pinyin) {
        return sessionStarted ? engine.query(pinyin) : new ResultBundle();
    }

    public ResultBundle queryT9(String digits) {
        return sessionStarted ? engine.queryT9(digits) : new ResultBundle();
    }

    public ResultBundle getMore() {
        return sessionStarted ? engine.getMore() : new ResultBundle();
    }

    public ResultBundle getMoreT9() {
        return sessionStarted ? engine.getMoreT9() : new ResultBundle();
    }

    /** Teaches the user dictionary a committed Chinese word. */
    public void submitChineseUDB(String word) {
        if (engine != null && sessionStarted && word != null && word.length() > 0) {
            engine.submitUDB(word);
        }
    }

    /**
     * 英文候选：以输入为前缀的单词（不分大小写，输入本身是单词时排在最前），第一页
     */
    public ResultBundle queryEnglish(String prefix) {
        // Matching ignores case, and candidates come back lowercased; an empty prefix matches
        // every word in the list.
        String p = prefix.toLowerCase(Locale.ROOT);
        // LinkedHashSet drops duplicates such as Apple and apple and keeps insertion order, so the
        // exact match added first stays first.
        Set<String> found = new LinkedHashSet<>();
        // The word typed so far comes first when it is a word itself.
        for (String w : EnglishInputHandler.wordList) {
            if (w.toLowerCase(Locale.ROOT).equals(p)) {
                found.add(p);
            }
        }
        for (String w : EnglishInputHandler.wordList) {
            String lw = w.toLowerCase(Locale.ROOT);
            if (lw.startsWith(p)) {
                found.add(lw);
            }
        }
        // A new query restarts paging at the first candidate.
        englishMatches = new ArrayList<>(found);
        englishShown = 0;
        return nextEnglishPage();
    }

    /** The next page of English candidates (the shown list is replaced by it). */
    public ResultBundle getMoreEnglish() {
        return nextEnglishPage();
    }

    public final ResultBundle nextEnglishPage() {
        ResultBundle bundle = new ResultBundle();
        // Example with 45 matches: the pages cover items 0 to 19, then 20 to 39, then 40 to 44
        // with hasMore false; a further call returns an empty page.
        int end = Math.min(englishMatches.size(), englishShown + ENGLISH_PAGE);
        ArrayList<NamedGroup> items = new ArrayList<>();
        for (int i = englishShown; i < end; i++) {
            NamedGroup g = new NamedGroup();
            g.setName(englishMatches.get(i));
            g.setValue(englishMatches.get(i));
            items.add(g);
        }
        englishShown = end;
        bundle.setItems(items);
        bundle.setHasMore(end < englishMatches.size());
        return bundle;
    }
}
