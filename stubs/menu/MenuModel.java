// Stand-in for AppCompat's menu builder as MultiCallback and ViewClickListener see it: compile-only.
package menu;

public abstract class MenuModel {
    public abstract MenuModel getRootMenu();

    public abstract void close(boolean allMenusAreClosing);

    public abstract boolean performItemAction(ActionMenuItem item, Object presenter, int flags);
}
