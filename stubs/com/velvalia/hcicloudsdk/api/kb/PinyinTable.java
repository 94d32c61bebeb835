// Part of the stand-in for the maker's keyboard engine (com.velvalia.hcicloudsdk.api.kb): the
// character table, built at first use from the level-1 characters of Java's GB2312 charset and
// their readings from pinyin4j. No word list: words come from the user dictionary.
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class PinyinTable {
    private static volatile PinyinTable instance;

    /** syllable → characters, in GB2312 order. */
    public final Map<String, List<String>> charsBySyllable = new HashMap<>();
    /** character → its readings (without tone, ü written v). */
    public final Map<String, List<String>> syllablesByChar = new HashMap<>();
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
                List<String> rs = readings(s.charAt(0));
                if (rs.isEmpty()) {
                    continue;
                }
                syllablesByChar.put(s, rs);
                for (String r : rs) {
                    charsBySyllable.computeIfAbsent(r, k -> new ArrayList<>()).add(s);
                    syllables.add(r);
                }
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

    public List<String> chars(String syllable) {
        List<String> l = charsBySyllable.get(syllable);
        return l == null ? Collections.<String>emptyList() : l;
    }

    /** The first reading of each character of a word, or null when one has none. */
    public List<String> pinyinOf(String word) {
        List<String> out = new ArrayList<>();
        for (char c : word.toCharArray()) {
            List<String> rs = syllablesByChar.get(String.valueOf(c));
            if (rs == null) {
                rs = readings(c);
            }
            if (rs.isEmpty()) {
                return null;
            }
            out.add(rs.get(0));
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

    /** Keeps the insertion order of a list of chars while dropping repeats. */
    public static List<String> distinct(List<String> in) {
        return new ArrayList<>(new LinkedHashMap<String, Boolean>() {{
            for (String s : in) {
                put(s, Boolean.TRUE);
            }
        }}.keySet());
    }
}
