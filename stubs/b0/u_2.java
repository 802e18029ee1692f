// Stand-in for androidx.transition's TransitionManager (invented name b0.u_2): hands on to the framework's.
package b0;

import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;

public final class u_2 {
    /** Animates the next layout change of the root. */
    public static void a(ViewGroup root, Transition transition) {
        TransitionManager.beginDelayedTransition(root, transition);
    }
}
