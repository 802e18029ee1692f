// Stand-in for AppCompat's menu item as ViewClickListener uses it: compile-only.
package menu;

public abstract class ActionMenuItem {
    public abstract boolean collapseActionView();

    public abstract ActionMenuItem setChecked(boolean checked);
}
