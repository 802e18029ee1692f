// Stand-in for androidx.constraintlayout's ConstraintLayout (invented package layout): a framework FrameLayout.
package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
