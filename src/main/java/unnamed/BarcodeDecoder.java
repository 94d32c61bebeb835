/*
 * Decodes a symbol from a bit matrix. It reads all codewords and Reed-Solomon-corrects a leading
 * block of 20 codewords, then takes the mode from the first of them. The remaining codewords are
 * corrected as two interleaved halves, with data and error-correction sizes that depend on the
 * mode. The data codewords are then joined, without the error-correction ones, and passed to
 * DataDecoder together with the mode.
 */
package unnamed;

import java.util.Map;

public final class BarcodeDecoder {
    public final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.field);

    public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints)
            throws ReedSolomonException, FormatException {

        byte[] codewords = new BitMatrixParser(bits).readCodewords();

        // Correct the first block; its first codeword holds the mode
        correctBlock(codewords, 0, 10, 10, 0);

        // Only the low four bits of the corrected first codeword select the mode.
        int mode = codewords[0] & 0x0F;

        byte[] resultBytes;
        // Modes 2, 3 and 4 share a layout of 84 data plus 40 error-correction codewords. Mode 5
        // uses 68 plus 56. Any other mode is rejected before more correction is done.
        if (mode != 2 && mode != 3 && mode != 4) {
            if (mode != 5) {
                throw FormatException.create();
            }
            correctBlock(codewords, 20, 68, 56, 1);
            correctBlock(codewords, 20, 68, 56, 2);
            resultBytes = new byte[78];
        } else {
            correctBlock(codewords, 20, 84, 40, 1);
            correctBlock(codewords, 20, 84, 40, 2);
            resultBytes = new byte[94];
        }

        // The output keeps data only: codewords 0 to 9, then data from index 20 on, skipping the
        // ten correction codewords at 10 to 19. For example, 10 + 84 gives 94 bytes.
        System.arraycopy(codewords, 0, resultBytes, 0, 10);
        System.arraycopy(codewords, 20, resultBytes, 10, resultBytes.length - 10);

        return DataDecoder.decode(resultBytes, mode);
    }

    // Corrects one block in place; codewordIndex 0 takes every codeword, 1 and 2 take the even and odd ones.
    public final void correctBlock(byte[] codewords,
                              int dataCodewordsOffset,
                              int numDataCodewords,
                              int numECCodewords,
                              int codewordIndex) throws ReedSolomonException {

        int numCodewords = numDataCodewords + numECCodewords;
        int step = codewordIndex == 0 ? 1 : 2;

        // For 84 + 40 = 124 codewords and step 2, the 62 slots hold the even positions (index 1)
        // or the odd positions (index 2), counted from the offset.
        int[] codewordInts = new int[numCodewords / step];
        for (int i = 0; i < numCodewords; i++) {
            if (codewordIndex == 0 || (i % 2) == codewordIndex - 1) {
                codewordInts[i / step] = codewords[i + dataCodewordsOffset] & 0xFF;
            }
        }
        try {
            // Each interleaved half carries half of the correction codewords, e.g. 40 / 2 = 20.
            rsDecoder.decode(codewordInts, numECCodewords / step);
        } catch (CorrectionFailedException ignored) {
            throw ReedSolomonException.create();
        }

        for (int i = 0; i < numDataCodewords; i++) {
            if (codewordIndex == 0 || (i % 2) == codewordIndex - 1) {
                codewords[i + dataCodewordsOffset] = (byte) codewordInts[i / step];
            }
        }
    }
}
