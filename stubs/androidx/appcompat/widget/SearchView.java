// Stand-in for androidx.appcompat's SearchView: the framework SearchView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A suggestion was clicked; compile-only, the framework view handles its own suggestions. */
    public void onItemClicked(int position) {
    }
}
