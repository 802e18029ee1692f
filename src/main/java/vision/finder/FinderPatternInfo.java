package vision.finder;

import com.google.zxing.ResultPoint;

/**
 * Data class to hold the information about a finder pattern.
 *
 */
public final class FinderPatternInfo {

    public final int id;
    public final int[] bitCounts;
    public final ResultPoint[] resultPoints;

    public FinderPatternInfo(int id, int[] bitCounts, int startX, int endX, int y) {
        this.id = id;
        // The array is stored as passed, so later changes by the caller show through here.
        this.bitCounts = bitCounts;
        // Index 0 is the start point and index 1 is the end point, both on row y.
        this.resultPoints = new ResultPoint[] {new ResultPoint(startX, y), new ResultPoint(endX, y)};
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof FinderPatternInfo)) {
            return false;
        }
        FinderPatternInfo that = (FinderPatternInfo) other;
        // Identity rests on id alone; bitCounts and resultPoints are not compared.
        return this.id == that.id;
    }

    @Override
    public final int hashCode() {
        return this.id;
    }
}
