// Stand-in for AppCompat's spinner drop-down popup: hands on to the framework ListPopupWindow.
package popup;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

public class ListDialog extends ListPopupWindow {
    public AdapterView spinner;
    public ListAdapter adapter;

    public ListDialog(Context context) {
        super(context);
    }
}
