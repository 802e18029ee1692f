// Stand-in for AppCompat's base menu presenter: compile-only, the fields MultiCallback reads and writes.
package widget;

import menu.MenuModel;
import menu.PresenterCallback;

public class OverflowPresenter {
    public PresenterCallback callback;
    public MenuModel menu;
    public int openSubMenuId;
}
