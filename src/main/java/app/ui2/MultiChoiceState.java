package app.ui2;

import java.util.HashSet;
import java.util.Set;

/**
 * State of a multi-choice dialog: its choices, the values now selected and whether any click changed them.
 */
public class MultiChoiceState {
    public CharSequence[] choices;
    public final Set<String> selected = new HashSet<>();
    public boolean changed;
}
