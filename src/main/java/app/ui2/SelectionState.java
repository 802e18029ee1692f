package app.ui2;

/**
 * State of a single-choice dialog: the entry clicked and the button that closed it.
 */
public class SelectionState {
    public int clickedIndex = -1;
    public int whichButton;
}
