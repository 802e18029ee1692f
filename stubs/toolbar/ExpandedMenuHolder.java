// Stand-in for AppCompat Toolbar's expanded action-view presenter: compile-only, its expanded item.
package toolbar;

import menu.ActionMenuItem;

public class ExpandedMenuHolder {
    public ActionMenuItem expandedItem;
}
