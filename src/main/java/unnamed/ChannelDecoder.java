/*
 * Finds the start pattern given by layout in the row, tries secondaryDecoder on that range first,
 * and falls back to primaryDecoder only when secondaryDecoder throws DecodeException.
 */
package unnamed;

public final class ChannelDecoder {
    public static final int[] layout = new int[]{1, 1, 2};
    public final ExtensionRowReader primaryDecoder = new ExtensionRowReader();
    public final UpcEanExtension5Reader secondaryDecoder = new UpcEanExtension5Reader();

    public Result decode(int rowNumber, BitArray bitArray, int rowOffset) throws NotFoundException {
        int[] startRange = RowPatterns.findPattern(bitArray, rowOffset, false, layout);
        try {
            // Both readers receive the same startRange, so the fallback needs no second pattern
            // search.
            return this.secondaryDecoder.decodeRow(rowNumber, bitArray, startRange);
        } catch (DecodeException e) {
            return this.primaryDecoder.decodeRow(rowNumber, bitArray, startRange);
        }
    }
}
