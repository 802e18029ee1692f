/*
 * Wraps Toast: every public method ends in the Context overload of showMessage, and the View
 * overloads first take the view's context.
 */
package common;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** Short messages to the user, shown as toasts; long keeps a message on screen longer. */
public final class MessageHelper {
    public static void showMessage(Context context, String message, boolean longer) {
        Toast.makeText(context, message, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * A null view is skipped, so callers whose view may be gone get neither a message nor an
     * exception.
     */
    public static void showMessage(View view, String message, boolean longer) {
        if (view != null) {
            showMessage(view.getContext(), message, longer);
        }
    }

    /**
     * These are aliases with the same behaviour; longer picks LENGTH_LONG over LENGTH_SHORT.
     */
    public static void show(Context context, String message, boolean longer) { showMessage(context, message, longer); }
    public static void show(View view, String message, boolean longer) { showMessage(view, message, longer); }
    public static void showViewMessage(View view, String message, boolean longer) { showMessage(view, message, longer); }
    public static void showSnackbar(View view, String message, boolean longer) { showMessage(view, message, longer); }
    public static void showNotice(Context context, String message, boolean longer) { showMessage(context, message, longer); }
    /**
     * These two have no flag and always show the short toast.
     */
    public static void toast(Context context, String message) { showMessage(context, message, false); }
    public static void showToast(Context context, String message) { showMessage(context, message, false); }
}
