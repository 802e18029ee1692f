// Stand-in for a view drag helper: compile-only, the drag-state setter DelayedRunnable calls.
package dragging;

public abstract class DragHelper {
    public static final int STATE_IDLE = 0;

    public abstract void setDragState(int state);
}
