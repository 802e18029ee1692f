/*
 * Click listener whose behavior is fixed by the action given at construction. Dismissal goes
 * through EventTracker's static dialog field, so it closes whichever dialog that field holds when
 * the click happens.
 */
package ui.phone;

import android.view.View;

import tracking.EventTracker;

/**
 * Action 0 does nothing; any other action dismisses the shared dialog.
 *
 */
public final class DismissOnClickListener implements View.OnClickListener {
    public final int action;

    public DismissOnClickListener(int action) {
        this.action = action;
    }

    private final void ignoreClick(View view) {
    }

    public final void onClick(View view) {
        switch(action) {
            case 0:
                break;
            default:
                EventTracker.dialog.dismiss();
                break;
        }
    }
}
