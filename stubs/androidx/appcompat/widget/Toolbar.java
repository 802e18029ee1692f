// Stand-in for androidx.appcompat's Toolbar: the framework Toolbar, with the fields its menu callbacks read.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.concurrent.CopyOnWriteArrayList;

import toolbar.ExpandedMenuHolder;
import toolbar.MenuProvider;
import widget.ToolbarMenuListener;

public class Toolbar extends android.widget.Toolbar {
    /** Menu providers added to this toolbar. */
    public final MenuProviders K = new MenuProviders();
    /** Menu item listener. */
    public ToolbarMenuListener M;
    /** Holder of the expanded action view, if any. */
    public ExpandedMenuHolder Q;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final class MenuProviders {
        public final CopyOnWriteArrayList<MenuProvider> providers = new CopyOnWriteArrayList<>();
    }

    /** Posted by a deferred action; compile-only. */
    public void w() {
    }
}
