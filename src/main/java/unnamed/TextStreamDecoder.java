/*
 * Decodes a bit stream into text by reading variable-width codes in one of three modes: numeric
 * digit pairs, an alphanumeric set, and a mixed set that adds lower case and punctuation.
 * decodeAll calls decodeSegment repeatedly. Each call resets the shared builder and cursor
 * position, then nextSegment runs the handler for the cursor's mode until one reports a finished
 * segment or the position stops moving. Each handler reads characters while its latch test accepts
 * the next bits, then checks for a bit pattern that switches the cursor to another mode. The
 * cursor and builder are fields reused by every call, so calls on one instance must not overlap.
 */
package unnamed;

public final class TextStreamDecoder {
    /**
     * Every read indexes into these bits, and most tests compare offsets against getSize().
     */
    public final BitArray bits;
    /**
     * Holds the read position and the current mode. decodeSegment resets only the position, so the
     * mode carries over from one segment to the next.
     */
    public final StreamCursor cursor = new StreamCursor();
    /**
     * Text of the segment being decoded; it is cleared at the start of each decodeSegment.
     */
    public final StringBuilder resultBuilder = new StringBuilder();

    public TextStreamDecoder(BitArray bits) {
        this.bits = bits;
    }

    /**
     * Appends each segment's parsed text to the caller's result and returns that result's whole
     * contents, including anything it held before the call.
     */
    public String decodeAll(StringBuilder result, int initialPosition)
            throws FormatException, DecodeException {
        int offset = initialPosition;
        String trailingValue = null;
        while (true) {
            SegmentResult info = decodeSegment(offset, trailingValue);
            String fillValue = SegmentText.parse(info.getText());
            if (fillValue != null) {
                result.append(fillValue);
            }
            // When a numeric block ends after its first digit, its second digit comes back as a
            // remainder. That remainder becomes the opening text of the next segment.
            trailingValue = info.hasRemainder() ? String.valueOf(info.getRemainder()) : null;
            // This test comes after the append, so text from the final, non-advancing pass is
            // still kept. A pass that leaves the offset unchanged is what ends the loop.
            if (offset == info.getPosition()) {
                return result.toString();
            }
            offset = info.getPosition();
        }
    }

    // Decodes blocks in the current mode until one finishes or the position stops moving.
    public final SegmentResult nextSegment() throws FormatException {
        boolean end = false;
        StepResult info;
        // A mode switch moves the cursor, so it counts as progress and the next pass runs the new
        // mode's handler. The loop stops when a handler finishes or leaves the position unchanged.
        do {
            int oldPosition = cursor.getPosition();
            if (cursor.isAlphanumeric()) {
                //alphanumeric
                info = decodeAlphanumericMode();
                end = info.isFinished();
            } else if (cursor.isMixed()) { //mixed
                info = decodeMixedMode();
                end = info.isFinished();
            } else { // numeric
                info = decodeNumericMode();
                end = info.isFinished();
            }
            if ((oldPosition != cursor.getPosition()) && !end) {
                continue;
            }
            break;
        } while (true);
        // When the loop stopped without a finished step, this comes from an unfinished StepResult;
        // decodeSegment checks the result for null before reading its remainder.
        return info.getResult();
    }

    public final NumericBlock readNumericHeader(int bitOffset) throws FormatException {
        int nextBitOffset = bitOffset + 7;
        // Fewer than 7 bits remain, so the tail is read as one 4-bit value and the block ends at
        // the end of the bits. A value of 0 yields 10 in both digit slots. Any other value v
        // yields v - 1 and 10, so 0101 gives digits 4 and 10.
        if (nextBitOffset > bits.getSize()) {
            // fewer than 7 bits left: a single digit on 4 bits
            int digit = readBits(bitOffset, 4);
            if (digit == 0) {
                return new NumericBlock(bits.getSize(), 10, 10);
            }
            return new NumericBlock(bits.getSize(), digit - 1, 10);
        }

        // When called from decodeNumericMode, hasNumericData has already found a 1 among the first
        // 4 of these 7 bits, so the value is at least 8 and the subtraction stays non-negative.
        // The result, 0..119, splits into two base-11 digits: 1011010 is 90, minus 8 is 82, giving
        // 7 and 5. The largest value, 119, gives 10 and 9.
        int numberOfEncodationCodewords = readBits(bitOffset, 7) - 8;
        int byteSerialNum = numberOfEncodationCodewords / 11;
        int byteSerialBits = numberOfEncodationCodewords % 11;
        return new NumericBlock(nextBitOffset, byteSerialNum, byteSerialBits);
    }

    public final StepResult decodeNumericMode() throws FormatException {
        while (hasNumericData(cursor.getPosition())) {
            NumericBlock block = readNumericHeader(cursor.getPosition());
            // The cursor moves past the block before any result is built, so every SegmentResult
            // below records the position after this block.
            cursor.setPosition(block.getPosition());
            // When the first digit is the end mark, the segment finishes. A second digit that is
            // not also the end mark is carried as the remainder instead of being appended.
            if (block.isFirstDigitEnd()) {
                SegmentResult result = block.isSecondDigitEnd() ? new SegmentResult(cursor.getPosition(), resultBuilder.toString())
                        : new SegmentResult(cursor.getPosition(), resultBuilder.toString(), block.getSecondDigit());
                return new StepResult(result, true);
            } else {
                resultBuilder.append(block.getFirstDigit());
                if (block.isSecondDigitEnd()) {
                    SegmentResult result = new SegmentResult(cursor.getPosition(), resultBuilder.toString());
                    return new StepResult(result, true);
                } else {
                    resultBuilder.append(block.getSecondDigit());
                }
            }
        }
        // With no numeric data left, four zero bits (or a shorter all-zero tail) switch the cursor
        // to alphanumeric and are skipped.
        if (isEndRun(cursor.getPosition())) {
            cursor.setAlphanumeric();
            cursor.advance(4);
        }
        // Returns unfinished; nextSegment decides from cursor movement whether to run another
        // pass.
        return new StepResult(false);
    }

    public final boolean isAlphanumericLatchAhead(int bitOffset) {
        // At least one bit must remain. The test matches the 5-bit pattern 00100, but bits past
        // the end are not checked, so a tail of just 00 or 001 also matches.
        if (bitOffset + 1 > bits.getSize()) {
            return false;
        }

        boolean result = true;
        for (int i = 0; i < 5; i++) {
            if (i + bitOffset >= bits.getSize()) {
                break;
            }
            if (i == 2) {
                if (!bits.get(bitOffset + 2)) {
                    result = false;
                }
            } else if (bits.get(bitOffset + i)) {
                result = false;
            }
        }
        return result;
    }

    public final boolean isEndRun(int bitOffset) {
        if (bitOffset + 1 > bits.getSize()) {
            return false;
        }
        // Uses the same truncated match for 0000: a single remaining 0 bit is enough.
        boolean result = true;
        for (int i = 0; i < 4; i++) {
            if (i + bitOffset >= bits.getSize()) {
                break;
            }
            if (bits.get(bitOffset + i)) {
                result = false;
            }
        }
        return result;
    }

    public final boolean isAlphanumericLatch(int position) {
        if (position + 5 > bits.getSize()) {
            return false;
        }
        // 5-bit values 5..15 are the digits and '$' decoded by readAlphanumericChar.
        int nextCode = readBits(position, 5);
        if (nextCode >= 5 && nextCode < 16) {
            return true;
        }
        if (position + 6 > bits.getSize()) {
            return false;
        }
        // 6-bit values 16..31 start with 5-bit values 8..15, which the test above already accepts.
        // So this test only adds 32..62, the letters and the five punctuation codes. The value 63,
        // and 5-bit values below 5, are rejected.
        int nextCodewordPair = readBits(position, 6);
        if (nextCodewordPair >= 16 && nextCodewordPair < 63) {
            return true;
        }
        return false;
    }

    public final boolean isMixedLatch(int position) {
        if (position + 5 > bits.getSize()) {
            return false;
        }
        // Each range matches one width in readMixedChar. The bit count is checked before each
        // wider read, so readMixedChar, when called after this returns true, reads only bits that
        // exist.
        int nextCode = readBits(position, 5);
        if (nextCode >= 5 && nextCode < 16) { // '0' - '9', '$'
            return true;
        }
        if (position + 7 > bits.getSize()) {
            return false;
        }
        int nextCodewordPair = readBits(position, 7);
        if (nextCodewordPair >= 64 && nextCodewordPair < 116) { // 'A' - 'Z', 'a' - 'z'
            return true;
        }
        if (position + 8 > bits.getSize()) {
            return false;
        }
        int nextCodeword = readBits(position, 8);
        if (nextCodeword >= 232 && nextCodeword < 253) {    // punctuation and space
            return true;
        }
        return false;
    }


    public final boolean hasNumericData(int pos) {
        boolean result;
        // With fewer than 7 bits left, any 4 remaining bits form a short block. Otherwise a block
        // is present when any of the first 4 bits is 1, that is when the 7-bit value is at least
        // 8; readNumericHeader relies on this.
        if (pos + 7 > bits.getSize()) {
           result = pos + 4 <= bits.getSize();
        } else { //pos + 7 <= bits.getSize()
            boolean hasOneBit = false;
            for (int i = pos; i < pos + 3; i++) {
                if (bits.get(i)) {
                    hasOneBit = true;
                    break;
                }
            }
            if (hasOneBit) {
                result = true;
            } else {
                result = bits.get(pos + 3);
            }

        }
        return result;
    }

    public int readBits(int offset, int bitsToRead) {
        return readBitsFrom(bits, offset, bitsToRead);
    }

    public final StepResult decodeMixedMode() throws FormatException {
        // Reads mixed characters while the next bits match a mixed code, appending each until
        // readMixedChar reports the end.
        while (isMixedLatch(cursor.getPosition())) {
            CharResult next = readMixedChar(cursor.getPosition());
            cursor.setPosition(next.getPosition());
            if (next.isEnd()) {
                SegmentResult result = new SegmentResult(cursor.getPosition(), resultBuilder.toString());
                return new StepResult(result, true);
            } else {
                resultBuilder.append(next.getValue());
            }
        }
        // maybe switch mode from mixed to numeric or to alphanumeric
        if (isPaddingRun(cursor.getPosition())) {
            // Three zero bits switch to numeric mode and are skipped. This test runs first. On a
            // full-length tail it cannot overlap with the 00100 latch, which starts 001. With
            // exactly 000 left, both would match and padding wins.
            cursor.advance(3);
            cursor.setNumeric();
        } else if (isAlphanumericLatchAhead(cursor.getPosition())) {
            // Skips the 5-bit latch, or jumps to the very end when 5 or fewer bits remain, then
            // switches to alphanumeric.
            if (cursor.getPosition() + 5 < bits.getSize()) {
                cursor.advance(5);
            } else {
                cursor.setPosition(bits.getSize());
            }

            cursor.setAlphanumeric();
        }
        return new StepResult(false);
    }

    public static int readBitsFrom(BitArray bits, int offset, int bitsToRead) {
        int result = 0;
        // Reads the most significant bit first: bits 1,0,1 with bitsToRead 3 give 4 + 1 = 5.
        // Precondition: offset + bitsToRead lies within the bits, since no length check is made
        // here.
        for (int i = 0; i < bitsToRead; i++) {
            if (bits.get(offset + i)) {
                result |= 1 << (bitsToRead - i - 1);
            }
        }
        return result;
    }

    public SegmentResult decodeSegment(int initPosition, String trailingValue)
            throws FormatException {
        // reset
        this.resultBuilder.setLength(0);
        if (trailingValue != null) {
            this.resultBuilder.append(trailingValue);
        }
        this.cursor.setPosition(initPosition);

        // begin decode segment
        SegmentResult result = nextSegment();

        // The returned position and text come from the cursor and builder after decoding; result
        // only supplies the remainder.
        if (result != null && result.hasRemainder()) {
            return new SegmentResult(cursor.getPosition(),
                    resultBuilder.toString(), result.getRemainder());
        } else {
            return new SegmentResult(cursor.getPosition(),
                    resultBuilder.toString());
        }
    }

    public final CharResult readMixedChar(int bitOffset) throws FormatException {
        int value = readBits(bitOffset, 5);
        if (value == 15) { // '$'
            return new CharResult(bitOffset + 5, '$');
        }
        // 5-bit values 5..14 map to '0'..'9', so 01000 (8) gives '3'.
        if (value >= 5 && value < 15) {// '0' - '9'
            return new CharResult(bitOffset + 5, (char) ('0' + value - 5));
        }
        value = readBits(bitOffset, 7);
        // 7-bit values 64..89 plus 1 give 'A'..'Z' (64 gives 'A'). Values 90..115 plus 7 give
        // 'a'..'z' (90 gives 'a').
        if (value >= 64 && value < 90) { // 从'A' 开始
            return new CharResult(bitOffset + 7, (char) (value + 1));
        }
        if (value >= 90 && value < 116) {
            return new CharResult(bitOffset + 7, (char) (value + 7));
        }
        // 8-bit values 232..252 each map to one punctuation mark or space. Any other value throws
        // FormatException.
        switch (readBits(bitOffset, 8)) {
            case 232:
                return new CharResult(bitOffset + 8, '!');
            case 233:
                return new CharResult(bitOffset + 8, '\"');
            case 234:
                return new CharResult(bitOffset + 8, '%');
            case 235:
                return new CharResult(bitOffset + 8, '&');
            case 236:
                return new CharResult(bitOffset + 8, '\'');
            case 237:
                return new CharResult(bitOffset + 8, '(');
            case 238:
                return new CharResult(bitOffset + 8, ')');
            case 239:
                return new CharResult(bitOffset + 8, '*');
            case 240:
                return new CharResult(bitOffset + 8, '+');
            case 241:
                return new CharResult(bitOffset + 8, ',');
            case 242:
                return new CharResult(bitOffset + 8, '-');
            case 243:
                return new CharResult(bitOffset + 8, '.');
            case 244:
                return new CharResult(bitOffset + 8, '/');
            case 245:
                return new CharResult(bitOffset + 8, ':');
            case 246:
                return new CharResult(bitOffset + 8, ';');
            case 247:
                return new CharResult(bitOffset + 8, '<');
            case 248:
                return new CharResult(bitOffset + 8, '=');
            case 249:
                return new CharResult(bitOffset + 8, '>');
            case 250:
                return new CharResult(bitOffset + 8, '?');
            case 251:
                return new CharResult(bitOffset + 8, '_');
            case 252:
                return new CharResult(bitOffset + 8, ' ');
            default:
                throw FormatException.getFormatInstance();
        }
    }

    public final StepResult decodeAlphanumericMode() {
        // Follows the same scheme as decodeMixedMode, using the alphanumeric code set.
        while (isAlphanumericLatch(cursor.getPosition())) {
            CharResult next = readAlphanumericChar(cursor.getPosition());
            cursor.setPosition(next.getPosition());
            if (next.isEnd()) {
                SegmentResult segmentInfo = new SegmentResult(
                        cursor.getPosition(), resultBuilder.toString());
                return new StepResult(segmentInfo, true);
            } else {
                resultBuilder.append(next.getValue());
            }
        }
        // maybe switch mode from alphanumeric to numeric or to mixed
        if (isPaddingRun(cursor.getPosition())) {
            // Three zero bits switch to numeric. Otherwise the 00100 latch switches to mixed, so
            // the same pattern toggles between the mixed and alphanumeric modes.
            cursor.advance(3);
            cursor.setNumeric();
        } else if (isAlphanumericLatchAhead(cursor.getPosition())) {
            if (cursor.getPosition() + 5 < bits.getSize()) {
                cursor.advance(5);
            } else {
                cursor.setPosition(bits.getSize());
            }
            cursor.setMixed();
        }
        return new StepResult(false);
    }

    public final boolean isPaddingRun(int bitOffset) {
        boolean result = true;
        // Unlike isEndRun and isAlphanumericLatchAhead, all 3 bits must be present; a shorter tail
        // never counts as padding.
        if (bitOffset + 3 > bits.getSize()) {
            return false;
        }
        for (int i = bitOffset; i < bitOffset + 3; i++) {
            if (bits.get(i)) {
                result = false;
            }
        }
        return result;
    }

    public final CharResult readAlphanumericChar(int bitOffset) {
        int value = readBits(bitOffset, 5);
        if (value == 15) { // '$'
            return new CharResult(bitOffset + 5, '$');
        }
        if (value >= 5 && value < 15) {
            return new CharResult(bitOffset + 5, (char) ('0' + value - 5));
        }
        value = readBits(bitOffset, 6);
        // 6-bit values 32..57 plus 33 give 'A'..'Z' (32 gives 'A', 57 gives 'Z'). Values 58..62
        // are the punctuation cases below. Anything else throws IllegalStateException;
        // decodeAlphanumericMode never reaches that path, because isAlphanumericLatch rejects
        // those values first.
        if (value >= 32 && value < 58) {
            return new CharResult(bitOffset + 6, (char) (value + 33));
        }
        switch (value) {
            case 58:
                return new CharResult(bitOffset + 6, '*');
            case 59:
                return new CharResult(bitOffset + 6, ',');
            case 60:
                return new CharResult(bitOffset + 6, '-');
            case 61:
                return new CharResult(bitOffset + 6, '.');
            case 62:
                return new CharResult(bitOffset + 6, '/');
            default:
                // Should not get here.
                throw new IllegalStateException("Decoding invalid alphanumeric value: " + value);
        }
    }
}
