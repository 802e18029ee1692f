// Stand-in for Material's Snackbar: shows the text as a framework Toast.
package notice;

import android.view.View;
import android.widget.Toast;

public class Feedback {
    public final Toast toast;

    public Feedback(Toast toast) {
        this.toast = toast;
    }

    public static Feedback make(View view, CharSequence text) {
        return new Feedback(Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
