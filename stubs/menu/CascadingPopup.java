// Stand-in for AppCompat's cascading menu popup: compile-only, its hover handler and shown menus.
package menu;

import android.os.Handler;

import java.util.ArrayList;

public class CascadingPopup {
    public Handler hoverHandler;
    public ArrayList<ShownMenu> shownMenus;
}
