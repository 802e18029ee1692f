// Stand-in for an androidx.recyclerview scroll listener (invented name l_2) added with RecyclerView.addOnScrollListener; kind 1 is the
// image viewer's thumbnail strip.
package androidx.recyclerview.widget;

public final class l_2 {
    public final int kind;
    public final Object target;

    public l_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The strip moved: the viewer's title names the page shown now. */
    public void onScrolled(RecyclerView view, int dx, int dy) {
        ((app.ui.ImageViewerFragment) target).updateTitle();
    }
}
