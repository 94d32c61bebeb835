// Stand-in for the maker's keyboard engine com.velvalia.hcicloudsdk.api.kb.HciCloudKb: a small
// pinyin engine. Candidates are computed from the input: the letters (QWERTY) or digits (T9) are
// split into syllables, each character of GB2312 level 1 whose pinyin4j reading matches the first
// syllable is offered, learned user words that match lead, and for several syllables the first
// character of each forms a guess for the whole input. Results are paged (config "pagecount");
// fuzzy pairs make two spellings equal; hciKbUdbCommit teaches the user dictionary.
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
    }

    /** One syllable position of the input. */
    static final class Slot {
        final Set<String> syllables = new LinkedHashSet<>();
        String spelled;
        int rawLength;
    }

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
        String[] parts = q.split("'", -1);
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
        st.labels = labels;
        st.ranked = rank(table, slots);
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
            syls = new ArrayList<>(syls);
            syls.sort((a, b) -> t.chars(b).size() - t.chars(a).size());
            for (String s : syls) {
                slot.syllables.addAll(t.expand(s, fuzzy));
            }
            String sp = syls.get(0);
            slot.spelled = sp.length() > piece.length() ? sp.substring(0, piece.length()) : sp;
            slot.rawLength = piece.length();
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
                List<String> sorted = new ArrayList<>(syls);
                sorted.sort((a, b) -> t.chars(b).size() - t.chars(a).size());
                for (String s : sorted) {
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

    /** User words first, then the guess for the whole input, then shorter user words, then characters. */
    static List<KbRecogResultItem> rank(PinyinTable t, List<Slot> slots) {
        List<KbRecogResultItem> out = new ArrayList<>();
        if (slots.isEmpty() || slots.get(0).syllables.isEmpty()) {
            return out;
        }
        Set<String> seen = new HashSet<>();
        List<UserDictionary.Entry> user = UserDictionary.get().all();
        for (UserDictionary.Entry e : user) {
            if (e.pinyin.size() == slots.size() && matches(e, slots)) {
                add(out, seen, e.word, slots, e.pinyin);
            }
        }
        if (slots.size() >= 2) {
            StringBuilder word = new StringBuilder();
            List<String> py = new ArrayList<>();
            for (Slot s : slots) {
                String[] top = topChar(t, s);
                if (top == null) {
                    word = null;
                    break;
                }
                word.append(top[0]);
                py.add(top[1]);
            }
            if (word != null) {
                add(out, seen, word.toString(), slots, py);
            }
        }
        for (int len = slots.size() - 1; len >= 2; len--) {
            for (UserDictionary.Entry e : user) {
                if (e.pinyin.size() == len && matches(e, slots)) {
                    add(out, seen, e.word, slots.subList(0, len), e.pinyin);
                }
            }
        }
        Slot first = slots.get(0);
        for (String syl : orderedSyllables(t, first)) {
            for (String c : t.chars(syl)) {
                add(out, seen, c, slots.subList(0, 1), Collections.singletonList(syl));
            }
        }
        return out;
    }

    static boolean matches(UserDictionary.Entry e, List<Slot> slots) {
        for (int i = 0; i < e.pinyin.size(); i++) {
            if (!slots.get(i).syllables.contains(e.pinyin.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** The slot's own spelling first, then the others with the most characters first. */
    static List<String> orderedSyllables(PinyinTable t, Slot s) {
        List<String> l = new ArrayList<>(s.syllables);
        l.sort((a, b) -> {
            int ea = a.equals(s.spelled) ? 0 : 1;
            int eb = b.equals(s.spelled) ? 0 : 1;
            if (ea != eb) {
                return ea - eb;
            }
            return t.chars(b).size() - t.chars(a).size();
        });
        return l;
    }

    static String[] topChar(PinyinTable t, Slot s) {
        for (String syl : orderedSyllables(t, s)) {
            List<String> cs = t.chars(syl);
            if (!cs.isEmpty()) {
                return new String[]{cs.get(0), syl};
            }
        }
        return null;
    }

    static void add(List<KbRecogResultItem> out, Set<String> seen, String word, List<Slot> consumed, List<String> py) {
        if (!seen.add(word + "\u0000" + consumed.size())) {
            return;
        }
        KbRecogResultItem item = new KbRecogResultItem();
        item.setResult(word);
        item.setSymbols(joinSpelled(consumed));
        ArrayList<KbResultMatchItem> matches = new ArrayList<>();
        for (int i = 0; i < word.length() && i < py.size(); i++) {
            matches.add(new KbResultMatchItem(String.valueOf(word.charAt(i)), py.get(i)));
        }
        item.setMatchItemCount(matches.size());
        item.setMatchItemList(matches);
        out.add(item);
    }
}
