// Stand-in for AppCompat's toolbar action bar: compile-only, its window callback and menu.
package actionbar;

import android.view.Menu;

public abstract class ToolbarMenuHost {
    public PanelCallback windowCallback;

    public abstract Menu getMenu();
}
