// Stand-in for AppCompat's submenu builder: compile-only, its parent menu and item.
package menu;

public abstract class ChildMenu extends MenuModel {
    public MenuModel parent;
    public MenuEntry item;
}
