/*
 * Adds the same grid_spacing gap, read once in pixels at construction, on all four sides of every
 * item, so neighbours sit twice that apart and the outer edges get it once.
 */
package app.gallery.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import privero.app.R;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingDecoration(AppCompatActivity galleryActivity) {
        spacing = galleryActivity.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
