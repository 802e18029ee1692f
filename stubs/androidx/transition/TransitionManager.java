// Stand-in for androidx.transition's TransitionManager: hands on to the framework's.
package androidx.transition;

import android.transition.Transition;
import android.view.ViewGroup;

public final class TransitionManager {
    /** Animates the next layout change of the root. */
    public static void beginDelayedTransition(ViewGroup root, Transition transition) {
        android.transition.TransitionManager.beginDelayedTransition(root, transition);
    }
}
