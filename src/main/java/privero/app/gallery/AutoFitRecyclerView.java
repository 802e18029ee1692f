package privero.app.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.PictureAdapter;
import common.AppResources;
import privero.app.R;

/**
 * Gallery grid with its own grid manager. The column count is the one stored for the current
 * orientation (a pinch stores it); with none stored (0, or 99) as many columns of itemWidth as fit.
 */
public class AutoFitRecyclerView extends RecyclerView {
    // Set by the adapter from the settings; thumbnails then take their height from the column width.
    public static boolean autoFit;
    public final GridLayoutManager layoutManager = new GridLayoutManager(1);
    public int spanCount = 1;
    // Column width in pixels: android:columnWidth from the layout (120 dp if absent), then width / spanCount.
    public int itemWidth;
    // MainActivity's pinch and swipe detectors: they see every touch before the thumbnails do.
    public OnTouchListener gestures;

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
        itemWidth = a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics()));
        a.recycle();
        setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int stored = AppResources.getInt(landscape ? R.integer.gallery_spans_landscape : R.integer.gallery_spans);
        if (stored != 0 && stored != 99) {
            spanCount = Math.max(1, Math.min(stored, 9));
        } else if (itemWidth > 0) {
            spanCount = Math.max(1, width / itemWidth);
        }
        if (width > 0) {
            itemWidth = width / spanCount;
            // the thumbnails take their height from it: a new width binds them again, as a pinch does
            if (PictureAdapter.columnWidth != itemWidth) {
                PictureAdapter.columnWidth = itemWidth;
                getAdapter().notifyDataSetChanged();
            }
        }
        layoutManager.setSpanCount(spanCount);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        gestures.onTouch(this, e);
        return super.dispatchTouchEvent(e);
    }

    // A second finger makes it a pinch: the thumbnail under the first one is cancelled, not clicked.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return e.getPointerCount() > 1 || super.onInterceptTouchEvent(e);
    }
}
