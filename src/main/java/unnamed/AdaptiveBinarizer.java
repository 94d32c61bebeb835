/*
 * Turns a grayscale luminance image into a black-and-white BitMatrix. getBinaryMatrix computes the
 * block grid size. computeBlockThresholds then fills a grid of one black point per block.
 * thresholdBlocks averages a 5x5 window of that grid for each block and hands the average to
 * fillBlock, which marks the dark pixels of that block. The finished matrix is kept in
 * cachedMatrix, so only the first call does any work.
 */
package unnamed;

/**
 * Binarizer that thresholds the image in 8x8 blocks, comparing each pixel with the average
 * black point of the surrounding 5x5 blocks. Images smaller than 40x40 use the superclass result.
 */
public final class AdaptiveBinarizer extends BaseBinarizer {

    /**
     * Null until the first getBinaryMatrix call; once set, every later call returns this same
     * instance, even if the source changes.
     */
    public BitMatrix cachedMatrix;


    public AdaptiveBinarizer(LuminanceSource source) {
        super(source);
    }

    /**
     * Computes the thresholded matrix once and caches it.
     */
    @Override
    public BitMatrix getBinaryMatrix() {

        if (cachedMatrix != null) {
            return cachedMatrix;
        }

        LuminanceSource source = getSource();
        int width = source.getWidth();
        int height = source.getHeight();
        // A shift by 3 divides by 8, giving the count of whole 8-pixel blocks, e.g. width 100
        // gives 12; -1 marks a side too short for the block method.
        int subWidth = width >= 40 ? width >> 3 : -1;
        int subHeight = height >= 40 ? height >> 3 : -1;

        if (subWidth == -1 || subHeight == -1) {
            cachedMatrix = super.getBinaryMatrix();
            return cachedMatrix;
        }

        byte[] pixels = source.getMatrix();
        // A partial block at the edge gets its own extra block: for width 100, 100 & 7 is 4, so
        // blockWidth is 13.
        int blockWidth = ((width & 0x07) != 0) ? subWidth + 1 : subWidth;
        int blockHeight = ((height & 0x07) != 0) ? subHeight + 1 : subHeight;
        // Every black point must exist before thresholding starts, because each block's window
        // reads black points on all sides of it.
        int[][] blackPoints = computeBlockThresholds(pixels, blockWidth, blockHeight, width, height);
        BitMatrix newMatrix = new BitMatrix(width, height);
        thresholdBlocks(pixels, blockWidth, blockHeight, width, height, blackPoints, newMatrix);
        cachedMatrix = newMatrix;
        return cachedMatrix;
    }

    public static void thresholdBlocks(
            byte[] pixels, int blockWidth, int blockHeight, int width, int height,
            int[][] blackPoints, BitMatrix newMatrix) {

        // The last x at which a full 8-pixel block still fits; a larger offset is pulled back to
        // it. For width 100 the 13th block starts at 92, not 96, and overlaps the 12th instead of
        // reading past the row.
        int dataWidth = width - 8;
        int dataHeight = height - 8;
        for (int y = 0; y < blockHeight; y++) {
            int yOffset = y << 3;
            if (yOffset > dataHeight) {
                yOffset = dataHeight;
            }
            // Keeps the 5x5 window inside the grid. Edge blocks reuse the window of the nearest
            // inner block: y=0 uses rows 0..4, and y=12 of 13 uses rows 8..12. This needs at least
            // 5 blocks per side, which the 40-pixel minimum ensures.
            int top = clamp(y, 2, blockHeight - 3);
            for (int x = 0; x < blockWidth; x++) {
                int xOffset = x << 3;
                if (xOffset > dataWidth) {
                    xOffset = dataWidth;
                }
                int left = clamp(x, 2, blockWidth - 3);
                int sum = 0;
                for (int z = -2; z <= 2; z++) {
                    int[] blackRow = blackPoints[top + z];
                    sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] +
                            blackRow[left + 1] + blackRow[left + 2];
                }
                int average = sum / 25;
                // fillBlock only sets bits and never clears them, so it relies on newMatrix
                // starting empty.
                fillBlock(pixels, xOffset, yOffset, average, width, newMatrix);
            }
        }
    }

    public static void fillBlock(
            byte[] pixels, int xOffset, int yOffset, int overallMean,
            int width, BitMatrix newMatrix) {
        int pixelRowOffset = yOffset * width + xOffset;
        for (int y = 0; y < 8; y++, pixelRowOffset += width) {
            for (int x = 0; x < 8; x++) {
                // Masking turns the signed byte into 0..255; without it, bright pixels above 127
                // would read as negative and always count as dark.
                int p = pixels[pixelRowOffset + x] & 0xff;
                if (p <= overallMean) {
                    newMatrix.set(xOffset + x, yOffset + y);
                }
            }
        }
    }

    public static int[][] computeBlockThresholds(
            byte[] pixels, int blockWidth, int blockHeight,
            int width, int height) {
        int[][] blackPoints = new int[blockHeight][blockWidth];
        int dataWidth = width - 8;
        int dataHeight = height - 8;
        for (int y = 0; y < blockHeight; y++) {
            int yOffset = y << 3;
            if (yOffset > dataHeight) {
                yOffset = dataHeight;
            }
            for (int x = 0; x < blockWidth; x++) {
                int xOffset = x << 3;
                if (xOffset > dataWidth) {
                    xOffset = dataWidth;
                }
                int rawSum = 0;
                // Starting min at 255 and max at 0 lets the first pixel replace both.
                int min = 255;
                int max = 0;
                int pixelRowOffset = yOffset * width + xOffset;
                for (int yy = 0; yy < 8; yy++, pixelRowOffset += width) {
                    for (int xx = 0; xx < 8; xx++) {
                        int p = pixels[pixelRowOffset + xx] & 0xff;
                        rawSum += p;
                        if (p < min) {
                            min = p;
                        }
                        if (p > max) {
                            max = p;
                        }
                    }
                    // Once the block's range exceeds 24, min and max no longer matter, so the
                    // remaining rows are only summed. This inner loop advances yy to 8, which ends
                    // the outer loop.
                    if (max - min > 24) {
                        for (yy++, pixelRowOffset += width; yy < 8; yy++, pixelRowOffset += width) {
                            for (int xx = 0; xx < 8; xx++) {
                                rawSum += pixels[pixelRowOffset + xx] & 0xff;
                            }
                        }
                    }
                }
                int average;
                // A low-contrast block gets half its minimum, which lies below every pixel unless
                // min is 0. A neighbour estimate (upper plus twice left plus upper-left, over 4)
                // replaces it when min is darker. For example, neighbours 100, 100 and 100 give
                // 100, so min 80 yields 100. Row-major order guarantees those neighbours are
                // already filled; the first row and column skip this step.
                if (max - min <= 24) {
                    average = min >> 1;
                    if (y > 0 && x > 0) {
                        int averageNeighborBlackPoint = (blackPoints[y - 1][x] +
                                (2 * blackPoints[y][x - 1]) +
                                blackPoints[y - 1][x - 1]) >> 2;
                        if (min < averageNeighborBlackPoint) {
                            average = averageNeighborBlackPoint;
                        }
                    }
                } else {
                    // Shifting by 6 divides by 64, the pixel count of one block; the largest sum,
                    // 64 * 255, fits easily in an int.
                    average = rawSum >> 6;
                }
                blackPoints[y][x] = average;
            }
        }
        return blackPoints;
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
