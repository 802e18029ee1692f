/*
 * Immutable pair of ints with value equality. Because equals uses instanceof, a CountedIntPair can
 * equal a plain IntPair with the same values.
 */
package vision.finder;

public class IntPair {

    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IntPair)) {
            return false;
        }
        IntPair other = (IntPair) o;
        return this.first == other.first && this.second == other.second;
    }

    @Override
    public final int hashCode() {
        // XOR makes swapped pairs collide: (3,5) and (5,3) both hash to 6, and any (n,n) hashes to
        // 0.
        return first ^ second;
    }

    @Override
    public final String toString() {
        return first + "(" + second + ")";
    }

}
