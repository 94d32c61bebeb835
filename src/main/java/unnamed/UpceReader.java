/*
 * Decodes UPC-E barcodes on top of the shared RowPatterns row decoder. After the start guard is
 * found, decodeMiddle reads six digits and records which were in G form. That parity pattern then
 * sets both the leading number-system digit and the trailing check digit. The checksum is verified
 * by expanding the string to UPC-A form and passing it to the parent's check.
 */
package unnamed;

public final class UpceReader extends RowPatterns {
    /**
     * Each row holds ten parity patterns. A match's row index becomes the number-system digit and
     * its position within the row becomes the check digit.
     */
    public static final int[][] PARITY_TABLE = new int[][]{new int[]{56, 52, 50, 49, 44, 38, 35, 42, 41, 37}, new int[]{7, 11, 13, 14, 19, 25, 28, 21, 22, 26}};
    public static final int[] PARITY_PATTERNS = new int[]{1, 1, 1, 1, 1, 1};
    public final int[] counters = new int[4];

    @Override
    public int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws DecodeException {
        // The counters are cleared because the array is reused across rows.
        this.counters[0] = 0;
        this.counters[1] = 0;
        this.counters[2] = 0;
        this.counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startRange[1];
        int lgPatternFound = 0;
        int x = 0;
        // The loop stops early if the row runs out, leaving fewer than six digits for the parity
        // lookup.
        while (x < 6 && rowOffset < end) {
            int bestMatch = RowPatterns.decodeDigit(row, this.counters, rowOffset, L_AND_G_PATTERNS);
            // bestMatch modulo 10 is the digit, and values of 10 or more mark a G pattern. Digit x
            // sets bit 5-x, so the first digit is worth 32 and the sixth is worth 1.
            result.append((char) ((bestMatch % 10) + 48));
            // The offset advances by the widths just measured, moving to the next digit.
            for (int counter : this.counters) {
                rowOffset += counter;
            }
            if (bestMatch >= 10) {
                lgPatternFound = (1 << (5 - x)) | lgPatternFound;
            }
            x++;
        }
        // On success the six digits grow to eight: the number system is put in front and the check
        // digit at the end.
        UpceReader.determineNumSysAndCheckDigit(result, lgPatternFound);
        return rowOffset;
    }

    @Override
    public int[] findStartGuardPattern(BitArray row, int rowOffset) throws DecodeException {
        return RowPatterns.findGuardPattern(row, rowOffset, true, PARITY_PATTERNS);
    }

    @Override
    public boolean checkChecksum(String s) throws FormatException {
        return super.checkChecksum(UpceReader.convertUPCEtoUPCA(s));
    }

    public static void determineNumSysAndCheckDigit(StringBuilder resultString, int lgPatternFound) throws DecodeException {
        // Number system 0 is searched before 1, and a pattern matching neither throws
        // DecodeException.
        for (int numSys = 0; numSys <= 1; numSys++) {
            for (int d = 0; d < 10; d++) {
                if (lgPatternFound == PARITY_TABLE[numSys][d]) {
                    resultString.insert(0, (char) (numSys + 48));
                    resultString.append((char) (d + 48));
                    return;
                }
            }
        }
        throw DecodeException.getInstance();
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }

    /**
     * Expects the number-system digit, six digits and an optional check digit. For "01234565" the
     * last of the six is '6', so "12345", "0000" and "6" follow the '0', and the check '5' gives
     * "012345000065".
     */
    public static String convertUPCEtoUPCA(String upce) {
        char[] upceChars = new char[6];
        upce.getChars(1, 7, upceChars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upce.charAt(0));
        char lastChar = upceChars[5];
        // The last of the six digits decides where the zeros go. For '0' to '2', "123450" becomes
        // "12" + "0" + "0000" + "345".
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                result.append(upceChars, 0, 2);
                result.append(lastChar);
                result.append("0000");
                result.append(upceChars, 2, 3);
                break;
            case '3':
                result.append(upceChars, 0, 3);
                result.append("00000");
                result.append(upceChars, 3, 2);
                break;
            case '4':
                result.append(upceChars, 0, 4);
                result.append("00000");
                result.append(upceChars[4]);
                break;
            default:
                result.append(upceChars, 0, 5);
                result.append("0000");
                result.append(lastChar);
                break;
        }
        // The check digit is copied only when present, so a seven-character input yields an
        // eleven-digit result.
        if (upce.length() >= 8) {
            result.append(upce.charAt(7));
        }
        return result.toString();
    }
}
