// Stand-in for AppCompat's menu item: compile-only, its id.
package menu;

public class MenuEntry {
    public int id;
}
