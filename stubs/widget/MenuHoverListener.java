// Stand-in for AppCompat's menu item hover listener: compile-only.
package widget;

import menu.MenuEntry;
import menu.MenuModel;

public interface MenuHoverListener {
    void onItemHoverEnter(MenuModel menu, MenuEntry item);

    void onItemHoverExit(MenuModel menu, MenuEntry item);
}
