// Part of the stand-in for the maker's keyboard engine (com.velvalia.hcicloudsdk.api.kb): the
// syllable table (for splitting and T9), built at first use from the readings that pinyin4j gives
// the level-1 characters of Java's GB2312 charset. Words and characters come from GooglePinyin.
package com.velvalia.hcicloudsdk.api.kb;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class PinyinTable {
    private static volatile PinyinTable instance;

    /** every syllable, sorted. */
    public final TreeSet<String> syllables = new TreeSet<>();
    /** T9 digit code → syllables with that code. */
    public final Map<String, List<String>> syllablesByCode = new HashMap<>();

    public static final String[] T9 = {"", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};

    public static PinyinTable get() {
        if (instance == null) {
            synchronized (PinyinTable.class) {
                if (instance == null) {
                    instance = new PinyinTable();
                }
            }
        }
        return instance;
    }

    public static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        f.setVCharType(HanyuPinyinVCharType.WITH_V);
        f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        return f;
    }

    /** The distinct readings of one character (empty for a non-hanzi). */
    public static List<String> readings(char c) {
        try {
            String[] r = PinyinHelper.toHanyuPinyinStringArray(c, format());
            if (r == null) {
                return Collections.emptyList();
            }
            return new ArrayList<>(new LinkedHashSet<>(java.util.Arrays.asList(r)));
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    private PinyinTable() {
        Charset gb = Charset.forName("GB2312");
        for (int hi = 0xB0; hi <= 0xD7; hi++) {
            for (int lo = 0xA1; lo <= 0xFE; lo++) {
                String s = gb.decode(ByteBuffer.wrap(new byte[]{(byte) hi, (byte) lo})).toString();
                if (s.length() != 1 || s.charAt(0) == '\uFFFD') {
                    continue;
                }
                syllables.addAll(readings(s.charAt(0)));
            }
        }
        for (String syl : syllables) {
            syllablesByCode.computeIfAbsent(code(syl), k -> new ArrayList<>()).add(syl);
        }
    }

    public static String code(String letters) {
        StringBuilder sb = new StringBuilder();
        for (char c : letters.toCharArray()) {
            for (int d = 2; d <= 9; d++) {
                if (T9[d].indexOf(c) >= 0) {
                    sb.append((char) ('0' + d));
                }
            }
        }
        return sb.toString();
    }

    public boolean isSyllable(String s) {
        return syllables.contains(s);
    }

    /** Syllables that start with the prefix. */
    public List<String> withPrefix(String prefix) {
        List<String> out = new ArrayList<>();
        for (String s : syllables.tailSet(prefix)) {
            if (!s.startsWith(prefix)) {
                break;
            }
            out.add(s);
        }
        return out;
    }

    public boolean isPrefix(String prefix) {
        String s = syllables.ceiling(prefix);
        return s != null && s.startsWith(prefix);
    }

    /** Syllables whose T9 code starts with the digits. */
    public List<String> withCodePrefix(String digits) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : syllablesByCode.entrySet()) {
            if (e.getKey().startsWith(digits)) {
                out.addAll(e.getValue());
            }
        }
        Collections.sort(out);
        return out;
    }

    /** The readings of each character of a word, '|'-joined ("xing|hang"), or null when one has none. */
    public List<String> pinyinOf(String word) {
        List<String> out = new ArrayList<>();
        for (char c : word.toCharArray()) {
            List<String> rs = readings(c);
            if (rs.isEmpty()) {
                return null;
            }
            out.add(String.join("|", rs));
        }
        return out;
    }

    /** Syllable → syllables that count as equal to it under the fuzzy pairs. */
    public Set<String> expand(String syllable, List<String[]> fuzzyPairs) {
        Set<String> out = new LinkedHashSet<>();
        out.add(syllable);
        if (fuzzyPairs == null || fuzzyPairs.isEmpty()) {
            return out;
        }
        boolean grew = true;
        while (grew) {
            grew = false;
            for (String s : new ArrayList<>(out)) {
                for (String[] p : fuzzyPairs) {
                    for (int k = 0; k < 2; k++) {
                        String a = p[k], b = p[1 - k];
                        if (a.equals(b)) {
                            continue;
                        }
                        String v = null;
                        if (isInitial(a) && s.startsWith(a) && !(a.length() == 1 && s.length() > 1 && s.charAt(1) == 'h'
                                && (a.equals("c") || a.equals("s") || a.equals("z")))) {
                            v = b + s.substring(a.length());
                        } else if (!isInitial(a) && s.endsWith(a)) {
                            v = s.substring(0, s.length() - a.length()) + b;
                        }
                        if (v != null && syllables.contains(v) && out.add(v)) {
                            grew = true;
                        }
                    }
                }
            }
        }
        return out;
    }

    private static boolean isInitial(String s) {
        return !(s.startsWith("a") || s.startsWith("e") || s.startsWith("i") || s.startsWith("u"));
    }
}
