/*
 * Adapter that builds one editable row per recipient and handles each row's lock and remove
 * buttons itself. getView inflates a row once and stores a RecipientViewHolder as the row's tag.
 * The holder wires in a text watcher, a country-change listener and the click handler, and every
 * bind re-points those shared objects at the current position. onClick reads the position back
 * from the button's tag, changes the recipient, and calls notifyDataSetChanged so the list
 * redraws. Items are read through getItem, while edits and sorting go through recipients, so both
 * must hold the same recipients in the same order.
 */
package ui.phone;

import com.google.android.material.snackbar.Snackbar;

import common.AppResources;

import app.compat.CountryChangeListener;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.hbb20.CountryCodePicker;

import privero.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecipientAdapter extends ArrayAdapter implements View.OnClickListener {

    public ArrayList recipients;

    public RecipientAdapter(Context context, int resource, List list) {
        super(context, resource, list);
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        RecipientViewHolder holder;
        View row = view;
        Recipient item = (Recipient) getItem(position);
        // A null view means there is no row to reuse, so the row is inflated and its listeners
        // attached once. A recycled row brings its holder back through the tag.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.dialog_multi_sms_row, viewGroup, false);

            holder = new RecipientViewHolder();
            holder.countryPicker = row.findViewById(R.id.ccp);

            holder.phoneField = row.findViewById(R.id.editText_phone);
            holder.watcher = new PhoneTextWatcher(this);
            holder.pickerListener = new CountryChangeListener(this);
            holder.countryPicker.setOnCountryChangeListener(holder.pickerListener);
            holder.phoneField.addTextChangedListener(holder.watcher);
            holder.removeButton = row.findViewById(R.id.btnRemove);
            holder.removeButton.setOnClickListener(this);

            holder.lockButton = row.findViewById(R.id.btnLock);
            holder.lockButton.setOnClickListener(this);
            row.setTag(holder);
        } else {
            holder = (RecipientViewHolder) row.getTag();
        }
        
        PhoneTextWatcher watcher = holder.watcher;
        CountryCodePicker picker = holder.countryPicker;
        ImageButton removeButton = holder.removeButton;
        CountryChangeListener listener = holder.pickerListener;
        // Recycled rows keep their listeners, so positions are refreshed on every bind. This must
        // happen before setText below, because setText fires the watcher, which writes into
        // recipients at watcher.position.
        watcher.position = position;
        listener.position = position;
        listener.picker = picker;
        // The tags hold the boxed position that onClick unboxes.
        removeButton.setTag(position);
        holder.lockButton.setTag(position);
        // When the flag is off, the lock button is hidden and the phone field is widened to 220 dp.
        // For example, at density 2.0 that is 440 px.
        if (AppResources.getBoolean(R.string.prefs_ContactLock)) {
            if (item.locked.booleanValue()) {
                holder.lockButton.setImageResource(R.drawable.ic_lock_closed);
            } else {
                holder.lockButton.setImageResource(R.drawable.ic_lock_open);
            }
        } else {
            holder.lockButton.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.phoneField.getLayoutParams();
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220.0f, getContext().getResources().getDisplayMetrics());
            holder.phoneField.setLayoutParams(layoutParams);
        }
        picker.setFullNumber(item.number);
        holder.countryPicker.setCountryPreference(holder.countryPicker.getSelectedCountryNameCode());
        holder.phoneField.setText(item.name);
        return row;
    }

    public final void onClick(View view) {
        int position = (Integer) view.getTag();
        Recipient recipient = (Recipient) getItem(position);

        switch (view.getId()) {
            case R.id.btnLock:
                Snackbar.make(view, "Recipient locked: " + position + " / " + ((Recipient) this.recipients.get(position)).name).show();
                recipient.locked = !recipient.locked;
                // Collections.sort is stable. After this recipient's flag flips, it moves into the
                // locked group ahead of the unlocked ones, and each group keeps its relative
                // order.
                Collections.sort(this.recipients);
                notifyDataSetChanged();
                return;
            case R.id.btnRemove:
                Snackbar.make(view, "Recipient removed: " + position + " / " + ((Recipient) this.recipients.get(position)).name).show();
                // Removes by object. Recipient does not override equals, so only the exact
                // instance returned by getItem is removed.
                this.recipients.remove(recipient);
                notifyDataSetChanged();
                return;
        }
        // Reached only for ids other than the two buttons.
        Snackbar.make(view, "View clicked: " + view.getId()).show();
    }
}
