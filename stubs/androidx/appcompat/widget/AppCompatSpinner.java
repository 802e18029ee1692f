// Stand-in for AppCompat's spinner: the framework Spinner; its drop-down popup hands on to the framework ListPopupWindow.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

public class AppCompatSpinner extends Spinner {
    public AppCompatSpinner(Context context) {
        super(context);
    }

    /** The spinner's drop-down list: the spinner it belongs to and the adapter it shows. */
    public static class DropdownPopup extends ListPopupWindow {
        public AdapterView spinner;
        public ListAdapter adapter;

        public DropdownPopup(Context context) {
            super(context);
        }
    }
}
