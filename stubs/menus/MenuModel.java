// Stand-in for AppCompat's menu builder as DelayedRunnable sees it: compile-only.
package menus;

public abstract class MenuModel {
    public abstract void suspendItemUpdates();

    public abstract void resumeItemUpdates();
}
