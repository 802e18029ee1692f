// Stand-in for AppCompat's ActionMenuView item-click listener: compile-only marker, no member is called.
package widget;

public interface MenuItemClickListener {
}
