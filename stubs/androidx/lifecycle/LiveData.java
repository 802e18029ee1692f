// Stand-in for androidx.lifecycle's LiveData: the pending value a deferred action posts; compile-only.
package androidx.lifecycle;

public class LiveData {
    /** Marks "no pending value". */
    public static final Object NOT_SET = new Object();
    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;

    /** Sets the value; nothing observes it here. */
    public void setValue(Object value) {
    }
}
