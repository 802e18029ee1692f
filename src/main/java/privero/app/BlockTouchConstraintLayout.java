/*
 * ConstraintLayout whose touch interception always declines, so touch events flow on to its child
 * views instead of being taken over by the layout.
 */
package privero.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BlockTouchConstraintLayout extends ConstraintLayout {
	public BlockTouchConstraintLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		return false;
	}
}
