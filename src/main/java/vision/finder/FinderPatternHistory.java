/*
 * Abstract one-dimensional barcode reader base that allocates its counter, error and count arrays
 * once per instance. Static helpers adjust one entry of a count array, chosen by its error, and
 * test whether four run lengths fall within a fixed proportion.
 */
package vision.finder;

import com.google.zxing.oned.OneDReader;

public abstract class FinderPatternHistory extends OneDReader {

    public final int[] finderCounters;
    public final int[] dataCounters;
    public final float[] firstErrors;
    public final float[] secondErrors;
    public final int[] firstCounts;
    public final int[] secondCounts;

    public FinderPatternHistory() {
        this.finderCounters = new int[4];
        this.dataCounters = new int[8];
        this.firstErrors = new float[4];
        this.secondErrors = new float[4];
        // Each count array has one slot per pair of data counters, so 8 / 2 = 4.
        this.firstCounts = new int[this.dataCounters.length / 2];
        this.secondCounts = new int[this.dataCounters.length / 2];
    }

    /** Decrements the count whose error is the smallest. */
    public static void decrementAtMinError(int[] counts, float[] errors) {
        float min = errors[0];
        int index = 0;

        // The loop scans only counts.length entries, so errors must be at least that long. Strict
        // < keeps the first index on ties: errors {0.3, 0.1, 0.1} decrements index 1.
        for (int i = 1; i < counts.length; ++i) {
            if (errors[i] < min) {
                min = errors[i];
                index = i;
            }
        }

        --counts[index];
    }

    /** Increments the count whose error is the largest. */
    public static void incrementAtMaxError(int[] counts, float[] errors) {
        float max = errors[0];
        int index = 0;
        for (int i = 1; i < counts.length; ++i) {
            if (errors[i] > max) {
                max = errors[i];
                index = i;
            }
        }
        ++counts[index];
    }

    public static boolean isFinderPattern(int[] counters) {
        int firstTwo = counters[0] + counters[1];
        // Only the first four counters enter the ratio. For example, {5,5,1,1} gives 10/12 ≈
        // 0.833, which is inside the range.
        float ratio = firstTwo / (float) (firstTwo + counters[2] + counters[3]);
        if (ratio < 0.7916667f || ratio > 0.89285713f) {
            return false;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int counter : counters) {
            if (counter > max) {
                max = counter;
            }
            if (counter < min) {
                min = counter;
            }
        }
        
        // Rejects spreads of tenfold or more: {10,1,1,1} passes the ratio check (11/13) but fails
        // 10 < 10. With non-negative counts, any zero makes this false, even all zeros, whose NaN
        // ratio gets past the range check.
        return max < 10 * min;
    }

}
