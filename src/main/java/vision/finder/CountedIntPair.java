/*
 * Pair with a mutable count and a pattern info; IntPair's final equals and hashCode ignore both.
 */
package vision.finder;

public final class CountedIntPair extends IntPair {

    public int count;

    public final FinderPatternInfo info;

    public CountedIntPair(int first, int second, FinderPatternInfo info) {
        super(first, second);
        this.info = info;
    }

}
