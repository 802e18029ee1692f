// Stand-in for androidx.lifecycle's live data (invented name w_2): the pending value a deferred action posts; compile-only.
package androidx.lifecycle;

public class w_2 {
    /** Marks "no pending value". */
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;

    /** Sets the value; nothing observes it here. */
    public void i(Object value) {
    }
}
