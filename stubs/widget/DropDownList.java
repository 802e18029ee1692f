// Stand-in for AppCompat's drop-down list view: compile-only, its hover runnable and state refresh.
package widget;

public abstract class DropDownList {
    public Runnable hoverRunnable;

    public abstract void drawableStateChanged();
}
