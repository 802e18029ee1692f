// Stand-in for androidx.core's per-view state map: compile-only.
package viewsupport;

import java.util.WeakHashMap;

public abstract class ViewStateRegistry {
    public static WeakHashMap animatorMap;
}
