// Stand-in for AppCompat's submenu hover runnable: compile-only.
package menu;

import app.ui.MultiCallback;

public class HoverTask implements Runnable {
    public HoverTask(MultiCallback owner, ShownMenu next, MenuEntry item, MenuModel menu) {
    }

    @Override
    public void run() {
    }
}
