// Stand-in for Material's navigation menu item view: compile-only, its item data.
package navigation;

import android.content.Context;
import android.widget.FrameLayout;

import menu.ActionMenuItem;

public abstract class MenuItemView extends FrameLayout {
    public MenuItemView(Context context) {
        super(context);
    }

    public abstract ActionMenuItem getItemData();
}
