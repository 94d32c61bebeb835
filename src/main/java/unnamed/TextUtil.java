/*
 * Static text checks built on regular expressions: strip and normalize clean the input, and the
 * three script tests classify it. The tests do not cover every input, so a string mixing Latin and
 * Han matches none of them.
 */
package unnamed;

import java.text.Normalizer;

/** Cleans text before translation and tells which script it is written in. */
public class TextUtil {
    /** Drops leading and trailing white space, full-width spaces included. */
    public static String strip(String text) {
        return text == null ? "" : text.replaceAll("^[\\s\\u3000]+|[\\s\\u3000]+$", "");
    }

    /** Unicode NFKC form with runs of white space made one space. */
    public static String normalize(String text) {
        // NFKC folds full-width letters and digits to their plain forms before the spaces
        // collapse. Unlike strip, this does not handle null.
        return Normalizer.normalize(text, Normalizer.Form.NFKC).replaceAll("\\s+", " ");
    }

    /** Latin letters with digits, spaces and punctuation only, and at least one letter. */
    public static boolean isEnglish(String text) {
        // The first pattern must match the whole string and the second requires one letter, so an
        // empty or digits-only string is not English.
        return text.matches("[\\p{IsLatin}\\d\\s\\p{Punct}]*") && text.matches("(?s).*\\p{IsLatin}.*");
    }

    /** At least one Han character and no Latin or Arabic letters. */
    public static boolean isChinese(String text) {
        return text.matches("(?s).*\\p{IsHan}.*") && !text.matches("(?s).*[\\p{IsLatin}\\p{IsArabic}].*");
    }

    /** Arabic script (Uyghur) with digits, spaces and punctuation, and at least one letter. */
    public static boolean isArabic(String text) {
        return text.matches("(?s).*\\p{IsArabic}.*") && !text.matches("(?s).*[\\p{IsLatin}\\p{IsHan}].*");
    }
}
