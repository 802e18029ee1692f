package ui.phone;

import com.google.android.material.snackbar.Snackbar;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import androidx.appcompat.widget.AppCompatSpinner;

import privero.app.dlg.MultiSMSActivity;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    /**
     * The type of target depends on kind: 0 expects a MultiSMSActivity, 1 a DropdownPopup, and any
     * other value a SearchView. A mismatch fails the cast.
     */
    public ItemClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (kind) {
            case 0:
                // Looks up the name by position in the activity's entries, so that list must match
                // the clicked adapter's order.
                Snackbar.make(view, position + " - " + id + " - " + ((Recipient) ((MultiSMSActivity) target).entries.get(position)).name).show();
                break;
            case 1:
                AppCompatSpinner.DropdownPopup dropdown = (AppCompatSpinner.DropdownPopup) target;
                // Sets the selection first, then fires the spinner's own item-click listener if
                // one exists, passing the adapter's id. The popup is dismissed either way.
                dropdown.spinner.setSelection(position);
                AdapterView spinner = dropdown.spinner;
                if (spinner.getOnItemClickListener() != null) {
                    spinner.performItemClick(view, position, dropdown.adapter.getItemId(position));
                }
                dropdown.dismiss();
                break;
            default:
                SearchView searchView = (SearchView) target;
                searchView.onItemClicked(position);
                break;
        }
    }
}
