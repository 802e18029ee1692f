/*
 * Draws a divider drawable beneath RecyclerView rows whose holder asks for one. getItemOffsets
 * reserves dividerHeight pixels under each such row, and onDrawOver paints the drawable into that
 * gap. Both call shouldDrawDivider, so the reserved space and the drawing always agree.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final DividerHost host;
    public Drawable divider;
    public int dividerHeight;
    /**
     * Decides the divider for the last attached child, which has no following child to check; it
     * starts as true.
     */
    public boolean allowDividerAfterLast;

    public DividerDecoration(DividerHost divHost) {
        this.host = divHost;
        this.allowDividerAfterLast = true;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (shouldDrawDivider(view, recyclerView)) {
            rect.bottom = this.dividerHeight;
        }
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // With no drawable nothing is painted, yet getItemOffsets still reserves the gap.
        if (this.divider == null) {
            return;
        }
        int childCount = recyclerView.getChildCount();
        int width = recyclerView.getWidth();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (shouldDrawDivider(childAt, recyclerView)) {
                // getY includes any translation, so the divider follows a row while it animates;
                // e.g. a row at y 100 with height 48 and dividerHeight 2 gets bounds from 148 to
                // 150 across the full width.
                int y = ((int) childAt.getY()) + childAt.getHeight();
                this.divider.setBounds(0, y, width, this.dividerHeight + y);
                this.divider.draw(canvas);
            }
        }
    }

    // A divider goes below an item that allows it, if the next item allows one above (or, for the last item, per allowDividerAfterLast).
    public final boolean shouldDrawDivider(View view, RecyclerView recyclerView) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if ((holder instanceof SeparatorHolder) && ((SeparatorHolder) holder).showDivider) {
            boolean allowed = this.allowDividerAfterLast;
            int indexOfChild = recyclerView.indexOfChild(view);
            // Only attached children are compared, so the last row on screen uses
            // allowDividerAfterLast even when more adapter items follow it.
            if (indexOfChild < recyclerView.getChildCount() - 1) {
                RecyclerView.ViewHolder nextHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(indexOfChild + 1));
                allowed = nextHolder instanceof SeparatorHolder && ((SeparatorHolder) nextHolder).isHeader;
            }
            return allowed;
        }
        return false;
    }
}
