package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that may have a divider below it (showDivider) or allow one above it (isHeader).
 */
public class SeparatorHolder extends RecyclerView.ViewHolder {
    public boolean showDivider;
    public boolean isHeader;

    public SeparatorHolder(View itemView) {
        super(itemView);
    }
}
