// Stand-in for androidx.appcompat's ActionMenuView: the framework ActionMenuView, with the listener fields MultiCallback reads.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import actionbar.ToolbarCallback;
import widget.MenuItemClickListener;

public class ActionMenuView extends android.widget.ActionMenuView {
    public MenuItemClickListener mOnMenuItemClickListener;
    public ToolbarCallback mMenuBuilderCallback;

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
