// Stand-in for the maker's keyboard engine com.velvalia.hcicloudsdk.api.kb.HciCloudKb: a small
// pinyin engine. Candidates are computed from the input: the letters (QWERTY) or digits (T9) are
// split into syllables; learned user words that match lead, then the words of the dictionary
// downloaded as <authPath>/<resPrefix>kb.dic (read at session start), then the words and
// characters that Debian's libgooglepinyin (GooglePinyin) ranks for the syllables. Where a
// syllable has several spellings (T9 digits, fuzzy pairs, an unfinished syllable) the engine is
// asked for their initials and its answers are kept when a reading fits. Results are paged (config
// "pagecount"); hciKbUdbCommit teaches the user dictionary.
package com.velvalia.hcicloudsdk.api.kb;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.ParamProcessor;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.kb.KbFuzzySyllable;
import com.velvalia.hcicloudsdk.common.kb.KbQueryInfo;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResult;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbResultMatchItem;
import com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HciCloudKb {
    public static final int ERR_NONE = 0;
    public static final int ERR_PARAM = 1;
    public static final int ERR_NOT_INIT = 3;
    public static final int ERR_SESSION = 4;
    public static final int ERR_NO_MORE = 5;

    /** The state of one started session. */
    static final class State {
        boolean t9;
        int pageCount = 20;
        List<String[]> fuzzy = new ArrayList<>();
        List<KbRecogResultItem> ranked = Collections.emptyList();
        List<String> labels = Collections.emptyList();
        int page;
        UserDictionary downloaded;
    }

    /** One syllable position of the input. */
    static final class Slot {
        final Set<String> syllables = new LinkedHashSet<>();
        String spelled;
        int rawLength;
        boolean digits;
    }

    /** A word the engine offers, the syllable each character takes, its rank and its search. */
    static final class Answer {
        final String word;
        final List<String> py;
        final int rank;
        final int search;

        Answer(String word, List<String> py, int rank, int search) {
            this.word = word;
            this.py = py;
            this.rank = rank;
            this.search = search;
        }
    }

    /** Combinations of spellings asked of the engine, and answers read from each. */
    static final int MAX_SEARCHES = 64;
    static final int MAX_ANSWERS = 400;

    public static int hciKbSessionStart(String config, Session session) {
        if (!HciCloudSys.isInitialized()) {
            return ERR_NOT_INIT;
        }
        if (session == null || config == null) {
            return ERR_PARAM;
        }
        Map<String, String> p = ParamProcessor.parse(config);
        State st = new State();
        st.t9 = "t9".equalsIgnoreCase(p.get("keyboard"));
        try {
            st.pageCount = Math.max(1, Integer.parseInt(p.getOrDefault("pagecount", "20")));
        } catch (NumberFormatException e) {
            return ERR_PARAM;
        }
        PinyinTable.get();
        try {
            GooglePinyin.open();
        } catch (LinkageError e) {
            return ERR_NOT_INIT;
        }
        String dir = HciCloudSys.getInitParam("authPath");
        String prefix = p.get("resprefix");
        st.downloaded = new UserDictionary(dir == null || prefix == null ? null : new File(dir, prefix + "kb.dic"));
        session.state = st;
        return ERR_NONE;
    }

    public static int hciKbSessionStop(Session session) {
        if (session == null || !(session.state instanceof State)) {
            return ERR_SESSION;
        }
        session.state = null;
        return ERR_NONE;
    }

    public static int hciKbFuzzySyllable(Session session, KbFuzzySyllable[] rules) {
        if (session == null || !(session.state instanceof State)) {
            return ERR_SESSION;
        }
        List<String[]> pairs = new ArrayList<>();
        if (rules != null) {
            for (KbFuzzySyllable r : rules) {
                if (r != null && r.getSyllableOne() != null && r.getSyllableTwo() != null
                        && !r.getSyllableOne().equals(r.getSyllableTwo())) {
                    pairs.add(new String[]{r.getSyllableOne(), r.getSyllableTwo()});
                }
            }
        }
        ((State) session.state).fuzzy = pairs;
        return ERR_NONE;
    }

    public static int hciKbUdbCommit(Session session, String config, KbUdbItemInfo info) {
        if (session == null || !(session.state instanceof State)) {
            return ERR_SESSION;
        }
        if (info == null || info.getRecogResultItem() == null) {
            return ERR_PARAM;
        }
        return UserDictionary.get().add(info.getRecogResultItem().getResult()) ? ERR_NONE : ERR_PARAM;
    }

    /**
     * With a query, computes the candidates and returns the first page; with none, the next page
     * of the last query.
     */
    public static int hciKbRecog(Session session, String config, KbQueryInfo query, KbRecogResult out) {
        if (session == null || !(session.state instanceof State)) {
            return ERR_SESSION;
        }
        if (out == null) {
            return ERR_PARAM;
        }
        State st = (State) session.state;
        List<KbSyllableResultItem> labelItems = new ArrayList<>();
        if (query != null) {
            String q = query.getQuery() == null ? "" : query.getQuery().toLowerCase();
            recognize(st, q);
            st.page = 0;
            for (String l : st.labels) {
                labelItems.add(new KbSyllableResultItem(l));
            }
        } else {
            if ((st.page + 1) * st.pageCount >= st.ranked.size()) {
                return ERR_NO_MORE;
            }
            st.page++;
        }
        int from = st.page * st.pageCount;
        int to = Math.min(st.ranked.size(), from + st.pageCount);
        out.setRecogResultItemList(new ArrayList<>(st.ranked.subList(Math.min(from, to), to)));
        out.setSyllableResultItemList(new ArrayList<>(labelItems));
        out.setBmore(to < st.ranked.size());
        return ERR_NONE;
    }

    // ---- recognition ----

    static void recognize(State st, String q) {
        PinyinTable table = PinyinTable.get();
        List<Slot> slots = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // A chosen T9 syllable is followed by digits ("ni426"): letters and digits are parts apart.
        String[] parts = q.split("'|(?<=[a-z])(?=[0-9])|(?<=[0-9])(?=[a-z])", -1);
        int lastNonEmpty = -1;
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                lastNonEmpty = i;
            }
        }
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.isEmpty()) {
                continue;
            }
            boolean last = i == lastNonEmpty;
            boolean firstOpen = slots.isEmpty() || labels.isEmpty();
            if (isDigits(part)) {
                List<Slot> s = splitDigits(table, part, last, st.fuzzy);
                if (labels.isEmpty()) {
                    labels.addAll(digitLabels(table, part));
                }
                slots.addAll(s);
            } else {
                List<List<String>> segs = splitLetters(table, part, last);
                if (segs.isEmpty()) {
                    Slot none = new Slot();
                    none.spelled = part;
                    none.rawLength = part.length();
                    slots.add(none);
                    continue;
                }
                if (firstOpen && !st.t9) {
                    String before = joinSpelled(slots);
                    for (List<String> seg : segs) {
                        labels.add((before.isEmpty() ? "" : before + "'") + String.join("'", seg));
                    }
                }
                List<String> best = segs.get(0);
                for (int k = 0; k < best.size(); k++) {
                    String syl = best.get(k);
                    boolean partial = last && k == best.size() - 1 && !table.isSyllable(syl);
                    Slot slot = new Slot();
                    slot.spelled = syl;
                    slot.rawLength = syl.length();
                    for (String s : partial ? table.withPrefix(syl) : Collections.singletonList(syl)) {
                        slot.syllables.addAll(table.expand(s, st.fuzzy));
                    }
                    slots.add(slot);
                }
            }
        }
        st.ranked = rank(st, slots);
        if (st.t9) {
            // The syllable column follows the candidates: the syllables the first ones take lead.
            List<String> used = new ArrayList<>();
            for (KbRecogResultItem item : st.ranked) {
                for (KbResultMatchItem m : item.getMatchItemList()) {
                    if (labels.contains(m.getSybolsItem()) && !used.contains(m.getSybolsItem())) {
                        used.add(m.getSybolsItem());
                    }
                }
            }
            labels.removeAll(used);
            labels.addAll(0, used);
        }
        st.labels = labels;
    }

    static boolean isDigits(String s) {
        for (char c : s.toCharArray()) {
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    static String joinSpelled(List<Slot> slots) {
        List<String> l = new ArrayList<>();
        for (Slot s : slots) {
            l.add(s.spelled);
        }
        return String.join("'", l);
    }

    /**
     * The ways to split letters into syllables, the best (fewest syllables) first, then one for
     * each shorter first syllable; the last syllable may be a prefix when {@code partialEnd}.
     */
    static List<List<String>> splitLetters(PinyinTable t, String s, boolean partialEnd) {
        List<List<String>> out = new ArrayList<>();
        List<String> best = bestSplit(t, s, partialEnd);
        if (best == null) {
            return out;
        }
        out.add(best);
        for (int len = Math.min(6, s.length()); len >= 1; len--) {
            String first = s.substring(0, len);
            if (!t.isSyllable(first) || first.equals(best.get(0))) {
                continue;
            }
            List<String> rest = len == s.length() ? new ArrayList<String>() : bestSplit(t, s.substring(len), partialEnd);
            if (rest == null) {
                continue;
            }
            List<String> alt = new ArrayList<>();
            alt.add(first);
            alt.addAll(rest);
            if (!out.contains(alt)) {
                out.add(alt);
            }
        }
        return out;
    }

    /** Fewest syllables covering s (dynamic programming); null when none does. */
    static List<String> bestSplit(PinyinTable t, String s, boolean partialEnd) {
        int n = s.length();
        int[] cost = new int[n + 1];
        int[] from = new int[n + 1];
        java.util.Arrays.fill(cost, Integer.MAX_VALUE);
        cost[0] = 0;
        for (int i = 0; i < n; i++) {
            if (cost[i] == Integer.MAX_VALUE) {
                continue;
            }
            for (int j = Math.min(n, i + 6); j > i; j--) {
                String piece = s.substring(i, j);
                boolean ok = t.isSyllable(piece) || (partialEnd && j == n && t.isPrefix(piece));
                // A partial piece costs a little more, so a full split wins a tie.
                int c = cost[i] + (t.isSyllable(piece) ? 2 : 3);
                if (ok && c < cost[j]) {
                    cost[j] = c;
                    from[j] = i;
                }
            }
        }
        if (cost[n] == Integer.MAX_VALUE) {
            return null;
        }
        List<String> out = new ArrayList<>();
        for (int j = n; j > 0; j = from[j]) {
            out.add(0, s.substring(from[j], j));
        }
        return out;
    }

    /** Splits T9 digits into syllable codes, fewest first; the last may be a code prefix. */
    static List<Slot> splitDigits(PinyinTable t, String d, boolean partialEnd, List<String[]> fuzzy) {
        int n = d.length();
        int[] cost = new int[n + 1];
        int[] from = new int[n + 1];
        java.util.Arrays.fill(cost, Integer.MAX_VALUE);
        cost[0] = 0;
        for (int i = 0; i < n; i++) {
            if (cost[i] == Integer.MAX_VALUE) {
                continue;
            }
            for (int j = Math.min(n, i + 6); j > i; j--) {
                String piece = d.substring(i, j);
                boolean full = t.syllablesByCode.containsKey(piece);
                boolean ok = full || (partialEnd && j == n && !t.withCodePrefix(piece).isEmpty());
                int c = cost[i] + (full ? 2 : 3);
                if (ok && c < cost[j]) {
                    cost[j] = c;
                    from[j] = i;
                }
            }
        }
        List<Slot> slots = new ArrayList<>();
        if (cost[n] == Integer.MAX_VALUE) {
            Slot none = new Slot();
            none.spelled = d;
            none.rawLength = d.length();
            slots.add(none);
            return slots;
        }
        List<String> pieces = new ArrayList<>();
        for (int j = n; j > 0; j = from[j]) {
            pieces.add(0, d.substring(from[j], j));
        }
        for (String piece : pieces) {
            Slot slot = new Slot();
            List<String> syls = t.syllablesByCode.get(piece);
            if (syls == null) {
                syls = t.withCodePrefix(piece);
            }
            for (String s : syls) {
                slot.syllables.addAll(t.expand(s, fuzzy));
            }
            String sp = syls.get(0);
            slot.spelled = sp.length() > piece.length() ? sp.substring(0, piece.length()) : sp;
            slot.rawLength = piece.length();
            slot.digits = true;
            slots.add(slot);
        }
        return slots;
    }

    /** The spellings the T9 digits can start with: longest syllables first, then single letters. */
    static List<String> digitLabels(PinyinTable t, String d) {
        List<String> out = new ArrayList<>();
        for (int len = Math.min(6, d.length()); len >= 1; len--) {
            List<String> syls = t.syllablesByCode.get(d.substring(0, len));
            if (syls != null) {
                for (String s : syls) {
                    if (!out.contains(s)) {
                        out.add(s);
                    }
                }
            }
        }
        int digit = d.charAt(0) - '0';
        if (digit >= 2 && digit <= 9) {
            for (char c : PinyinTable.T9[digit].toCharArray()) {
                if (!out.contains(String.valueOf(c))) {
                    out.add(String.valueOf(c));
                }
            }
        }
        return out;
    }

    /**
     * For each length from the whole input down: the user's words, the downloaded dictionary's,
     * then the engine's, so that a word for the first syllables allows a partial choice.
     */
    static List<KbRecogResultItem> rank(State st, List<Slot> slots) {
        List<KbRecogResultItem> out = new ArrayList<>();
        int n = 0;
        while (n < slots.size() && !slots.get(n).syllables.isEmpty()) {
            n++;
        }
        slots = slots.subList(0, n);
        Set<String> seen = new HashSet<>();
        List<UserDictionary.Entry> learned = new ArrayList<>(UserDictionary.get().all());
        learned.addAll(st.downloaded.all());
        List<Answer> engine = engineWords(slots);
        for (int len = slots.size(); len >= 1; len--) {
            for (UserDictionary.Entry e : learned) {
                List<String> py = e.pinyin.size() == len ? matches(e, slots) : null;
                if (py != null) {
                    add(out, seen, e.word, slots.subList(0, len), py);
                }
            }
            for (Answer a : engine) {
                if (a.word.length() == len) {
                    add(out, seen, a.word, slots.subList(0, len), a.py);
                }
            }
        }
        return out;
    }

    /** The syllable each character of the entry takes (any of its '|'-joined readings), or null. */
    static List<String> matches(UserDictionary.Entry e, List<Slot> slots) {
        List<String> py = new ArrayList<>();
        for (int i = 0; i < e.pinyin.size(); i++) {
            for (String r : e.pinyin.get(i).split("\\|")) {
                if (py.size() == i && slots.get(i).syllables.contains(r)) {
                    py.add(r);
                }
            }
            if (py.size() == i) {
                return null;
            }
        }
        return py;
    }

    /**
     * The engine's words and characters, longest first, then by the engine's rank. A slot with one
     * syllable is asked as it is; one with several is asked by their initials (a syllable without
     * an initial as it is), and an answer stays when a reading of its character is among them.
     * Each combination of the slots' spellings is one search.
     */
    static List<Answer> engineWords(List<Slot> slots) {
        List<List<String>> spellings = new ArrayList<>();
        for (Slot s : slots) {
            Set<String> sp = new LinkedHashSet<>();
            for (String syl : s.syllables) {
                sp.add(s.syllables.size() == 1 || "aoe".indexOf(syl.charAt(0)) >= 0 ? syl
                        : syl.substring(0, syl.length() > 1 && syl.charAt(1) == 'h' ? 2 : 1));
            }
            spellings.add(new ArrayList<>(sp));
        }
        List<Answer> found = new ArrayList<>();
        int[] pick = new int[slots.size()];
        for (int search = 0; search < MAX_SEARCHES && !slots.isEmpty(); search++) {
            List<String> query = new ArrayList<>();
            for (int i = 0; i < pick.length; i++) {
                query.add(spellings.get(i).get(pick[i]));
            }
            List<String> answers = GooglePinyin.search(String.join("'", query), MAX_ANSWERS);
            for (int rank = 0; rank < answers.size(); rank++) {
                List<String> py = fit(answers.get(rank), slots);
                if (py != null) {
                    found.add(new Answer(answers.get(rank), py, rank, search));
                }
            }
            int k = pick.length - 1;
            while (k >= 0 && ++pick[k] == spellings.get(k).size()) {
                pick[k--] = 0;
            }
            if (k < 0) {
                break;
            }
        }
        found.sort((a, b) -> a.word.length() != b.word.length() ? b.word.length() - a.word.length()
                : a.rank != b.rank ? a.rank - b.rank : a.search - b.search);
        return found;
    }

    /** The syllable of each character of an engine answer, or null when a reading does not fit. */
    static List<String> fit(String word, List<Slot> slots) {
        if (word.length() > slots.size()) {
            return null;
        }
        List<String> py = new ArrayList<>();
        for (int i = 0; i < word.length(); i++) {
            Set<String> syls = slots.get(i).syllables;
            for (String r : syls.size() == 1 ? syls : PinyinTable.readings(word.charAt(i))) {
                if (py.size() == i && syls.contains(r)) {
                    py.add(r);
                }
            }
            if (py.size() == i) {
                return null;
            }
        }
        return py;
    }

    static void add(List<KbRecogResultItem> out, Set<String> seen, String word, List<Slot> consumed, List<String> py) {
        if (!seen.add(word + "\u0000" + consumed.size())) {
            return;
        }
        KbRecogResultItem item = new KbRecogResultItem();
        item.setResult(word);
        List<String> spelled = new ArrayList<>();
        for (int i = 0; i < consumed.size(); i++) {
            Slot s = consumed.get(i);
            // T9 shows the letters of the syllable that the word takes.
            spelled.add(s.digits && py.get(i).length() >= s.rawLength ? py.get(i).substring(0, s.rawLength) : s.spelled);
        }
        item.setSymbols(String.join("'", spelled));
        ArrayList<KbResultMatchItem> matches = new ArrayList<>();
        for (int i = 0; i < word.length() && i < py.size(); i++) {
            matches.add(new KbResultMatchItem(String.valueOf(word.charAt(i)), py.get(i)));
        }
        item.setMatchItemCount(matches.size());
        item.setMatchItemList(matches);
        out.add(item);
    }
}
