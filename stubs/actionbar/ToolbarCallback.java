// Stand-in for AppCompat's toolbar menu callback: compile-only, its action bar and mode-change call.
package actionbar;

import menu.MenuModel;

public abstract class ToolbarCallback {
    public ToolbarMenuHost actionBar;

    public abstract void onMenuModeChange(MenuModel menu);
}
