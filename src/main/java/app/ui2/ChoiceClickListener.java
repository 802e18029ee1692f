/*
 * Keeps a multi-choice dialog's selected collection in step with each checkbox tap, adding or
 * removing the text of the tapped choice and noting whether anything changed.
 */
package app.ui2;

import android.content.DialogInterface;

public final class ChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
    public final MultiChoiceState state;


    public ChoiceClickListener(MultiChoiceState multiChoiceState) {
        this.state = multiChoiceState;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        if (isChecked) {
            MultiChoiceState multiChoiceState = this.state;
            // changed turns true once any add or remove reports a change and then stays true; if
            // add reports no change, changed keeps its earlier value.
            multiChoiceState.changed = multiChoiceState.selected.add(multiChoiceState.choices[which].toString()) | multiChoiceState.changed;
            return;
        }
        MultiChoiceState multiChoiceState = this.state;
        multiChoiceState.changed = multiChoiceState.selected.remove(multiChoiceState.choices[which].toString()) | multiChoiceState.changed;
    }
}
