// Stand-in for androidx.lifecycle's lifecycle registry (invented name s_2); compile-only.
package androidx.lifecycle;

public class s_2 {
    /** Dispatches an event; nothing listens here. */
    public void e(j_2 event) {
    }
}
