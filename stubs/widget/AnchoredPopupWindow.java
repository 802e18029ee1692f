// Stand-in for AppCompat's popup window: hands on to the framework PopupWindow.
package widget;

import android.widget.PopupWindow;

public class AnchoredPopupWindow extends PopupWindow {
}
