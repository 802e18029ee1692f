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
    public final MenuHostHelper mMenuHostHelper = new MenuHostHelper();
    public ToolbarMenuListener mOnMenuItemClickListener;
    /** Holder of the expanded action view, if any. */
    public ExpandedMenuHolder mExpandedMenuPresenter;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** androidx.core's MenuHostHelper: the providers, nothing more. */
    public static final class MenuHostHelper {
        public final CopyOnWriteArrayList<MenuProvider> mMenuProviders = new CopyOnWriteArrayList<>();
    }

    /** The menu host helper's invalidate callback, posted by a deferred action; compile-only. */
    public void invalidateMenu() {
    }
}
