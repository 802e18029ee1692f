// Stand-in for AppCompat's cascading popup entry: compile-only, its menu.
package menu;

public class ShownMenu {
    public MenuModel menu;
}
