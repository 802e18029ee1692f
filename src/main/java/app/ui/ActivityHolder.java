/*
 * Wraps one MainActivity reference in an immutable holder for other code.
 */
package app.ui;

import privero.app.MainActivity;

public final class ActivityHolder
{
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }
}
