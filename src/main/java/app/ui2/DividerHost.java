package app.ui2;

import android.view.ViewGroup;

/**
 * The preference list's host as the divider decoration and the focus task see it: its content group.
 */
public class DividerHost {
    public ViewGroup contentGroup;
}
