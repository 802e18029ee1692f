// Stand-in for an animated state drawable: compile-only, the two calls DelayedRunnable makes.
package drawable;

public abstract class SwitchingDrawable {
    public abstract void animate(boolean start);

    public abstract void invalidateSelf();
}
