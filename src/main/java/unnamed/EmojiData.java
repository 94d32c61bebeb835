/*
 * Builds five fixed emoji groups once, at class load, from code-point ranges, joining two ranges
 * for every group except PEOPLE; the groups hold 80, 87, 82, 87 and 74 entries.
 */
package unnamed;

/**
 * 表情数据：按 Unicode 表情区段分为人物、物体、自然、地点、符号五组
 */
public final class EmojiData {

    /** 笑脸与手势 U+1F600..U+1F64F */
    public static final String[] PEOPLE = range(0x1F600, 0x1F64F);

    /** 庆祝用品 U+1F380..U+1F393，办公与电子用品 U+1F4BA..U+1F4FC */
    public static final String[] OBJECTS = join(range(0x1F380, 0x1F393), range(0x1F4BA, 0x1F4FC));

    /** 动物 U+1F400..U+1F43C，植物 U+1F330..U+1F344 */
    public static final String[] NATURE = join(range(0x1F400, 0x1F43C), range(0x1F330, 0x1F344));

    /** 交通与地图 U+1F680..U+1F6C5，建筑 U+1F3E0..U+1F3F0 */
    public static final String[] PLACES = join(range(0x1F680, 0x1F6C5), range(0x1F3E0, 0x1F3F0));

    /** 星座 U+2648..U+2653，箭头与标志 U+1F500..U+1F53D */
    public static final String[] SYMBOLS = join(range(0x2648, 0x2653), range(0x1F500, 0x1F53D));

    /**
     * Private constructor: only the static arrays and helpers are used.
     */
    private EmojiData() {
    }

    /** The characters from first to last code point, both included. */
    public static String[] range(int first, int last) {
        // Both bounds are included, so 0x1F600 to 0x1F64F gives 80 entries; a last below first
        // gives a negative array size, which throws.
        String[] emojis = new String[last - first + 1];
        for (int codePoint = first; codePoint <= last; codePoint++) {
            // Code points above U+FFFF become surrogate pairs, so those strings have length 2; the
            // U+2648 to U+2653 ones have length 1.
            emojis[codePoint - first] = new String(Character.toChars(codePoint));
        }
        return emojis;
    }

    /**
     * The result holds all of a first, then all of b, each in its own order.
     */
    public static String[] join(String[] a, String[] b) {
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
