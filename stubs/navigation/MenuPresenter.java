// Stand-in for Material's navigation menu presenter: compile-only, its menu builder and presenter.
package navigation;

import menu.MenuModel;

public class MenuPresenter {
    public MenuModel builder;
    public Object menu;
}
