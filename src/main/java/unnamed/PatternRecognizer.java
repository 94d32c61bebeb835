/*
 * Holds the count and score arrays that recognizer subclasses fill, and gives them static helpers.
 * The helpers pick a pattern index by distance, nudge the count at the largest or smallest
 * amplitude, and check a four-count ratio. Getters return the live arrays, so callers write into
 * this object's state.
 */
package unnamed;

/**
 * 识别基类：保存计数数组，并提供模式匹配与比例校验。
 */
public abstract class PatternRecognizer extends ColorDistance {

    public final int[] sampleCounts = new int[4];
    public final int[] pixelCounts = new int[8];
    public final int[] edgeCounts;
    public final int[] edgeScores;
    public final float[] scores = new float[4];
    public final float[] probabilities = new float[4];

    public PatternRecognizer() {
        super();
        // Both arrays are half the length of pixelCounts, so each has 4 entries.
        edgeCounts = new int[pixelCounts.length / 2];
        edgeScores = new int[pixelCounts.length / 2];
    }

    public final int[] getPixelCounts() {
        return pixelCounts;
    }

    public final int[] getSampleCounts() {
        return sampleCounts;
    }

    public final int[] getEdgeScores() {
        return edgeScores;
    }

    public final float[] getProbabilities() {
        return probabilities;
    }

    public final int[] getEdgeCounts() {
        return edgeCounts;
    }

    public final float[] getScores() {
        return scores;
    }

    /**
     * Returns the index of the first pattern, not the closest, whose distance from counts is below
     * 0.2, with 0.45 passed as the per-element limit. DecodeException is thrown when none
     * qualifies, including when possibleIndexes is empty.
     */
    public static int findBestMatch(int[] counts, int[][] possibleIndexes) throws DecodeException {
        for (int i = 0, max = possibleIndexes.length; i < max; i++) {
            if (distance(counts, possibleIndexes[i], 0.45f) < 0.2f) {
                return i;
            }
        }
        throw DecodeException.create();
    }

    public static void incrementMax(int[] middleRow, float[] amplitude) {
        int max = 0;
        float maxVal = amplitude[max];
        // Loop is bounded by middleRow's length, so amplitude must be at least as long. On ties
        // the lowest index wins because only a strictly larger value moves max.
        for (int i = 1, l = middleRow.length; i < l; i++) {
            if (amplitude[i] > maxVal) {
                max = i;
                maxVal = amplitude[max];
            }
        }
        ++middleRow[max];
    }

    public static void incrementMin(int[] middleRow, float[] amplitude) {
        int min = 0;
        float minVal = amplitude[0];
        // Same scan as incrementMax but for the strictly smallest amplitude, then decrements that
        // count.
        for (int i = 1, l = middleRow.length; i < l; i++) {
            if (amplitude[i] < minVal) {
                min = i;
                minVal = amplitude[min];
            }
        }
        --middleRow[min];
    }

    public static boolean isValidRatio(int[] r) {
        int wSum = r[0] + r[1];
        // Share of the first two counts in the total. For {10,10,2,2} it is 20/24 = 0.833, which
        // passes. An all-zero input gives NaN and fails the range test.
        float ratio = (float) wSum / (wSum + r[2] + r[3]);
        if (!(ratio >= 0.7916667f && ratio <= 0.89285713f)) {
            return false;
        }
        int maxFreq = Integer.MIN_VALUE, minFreq = Integer.MAX_VALUE;
        for (int f : r) {
            if (f > maxFreq) {
                maxFreq = f;
            }
            if (f < minFreq) {
                minFreq = f;
            }
        }
        // The largest count must be under ten times the smallest. {10,10,2,2} passes since 10 <
        // 20, and any zero count fails.
        return maxFreq < 10 * minFreq;
    }

}
