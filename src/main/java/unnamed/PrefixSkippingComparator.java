package unnamed;

import java.util.Comparator;

/**
 * Compares strings character by character, ignoring the first four
 * characters. When one string is a prefix of the other, the shorter one
 * sorts first.
 */
public final class PrefixSkippingComparator implements Comparator<String> {
    @Override
    public int compare(String s1, String s2) {

        int prefixLen = 4;//The common prefix length that will be skipped
        int minLen = Math.min(s1.length(), s2.length());
        // Characters before index 4 never affect the result, so strings shorter than five
        // characters are ordered by length alone.
        for (int k = prefixLen; k < minLen; k++) {
            char c1 = s1.charAt(k);
            char c2 = s2.charAt(k);
            if (c1 != c2) {
                return c1 >= c2 ? 1 : -1;
            }
        }

        int l1 = s1.length();
        int l2 = s2.length();
        if (l1 == l2) {
            return 0;
        }
        return l1 >= l2 ? 1 : -1;
    }
}
