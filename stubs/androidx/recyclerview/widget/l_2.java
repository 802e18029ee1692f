// Stand-in for an androidx.recyclerview listener (invented name l_2) added with RecyclerView.h; compile-only.
package androidx.recyclerview.widget;

public final class l_2 {
    public final int kind;
    public final Object target;

    public l_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
