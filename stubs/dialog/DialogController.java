// Stand-in for AppCompat's alert controller: compile-only, the buttons, messages and handler its click listener uses.
package dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class DialogController {
    /** What of the handler message that dismisses the dialog. */
    public static final int MSG_DISMISS_DIALOG = 1;

    public View positiveView;
    public View negativeView;
    public View neutralView;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;
    public Handler handler;
    public Object dialogRef;
}
