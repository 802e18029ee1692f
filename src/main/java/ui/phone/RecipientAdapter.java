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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecipientAdapter extends ArrayAdapter implements View.OnClickListener {

    /**
     * getItem reads the list given to the constructor, while onClick and the watcher index this
     * field. Both must hold the same items in the same order.
     */
    public ArrayList recipients;

    public RecipientAdapter(Context context, int resource, List list) {
        super(context, resource, list);
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        RecipientViewHolder holder;
        View row = view;
        Recipient item = (Recipient) getItem(position);
        RecipientViewHolder rowHolder;
        // Only a freshly inflated row gets listeners attached. A recycled row keeps the ones it
        // already has.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(2131492944, viewGroup, false);

            holder = new RecipientViewHolder();
            holder.countryPicker = row.findViewById(2131296463);

            holder.phoneField = row.findViewById(2131296512);
            holder.watcher = new PhoneTextWatcher(this);
            holder.pickerListener = new CountryChangeListener(this);
            holder.countryPicker.setOnCountryChangeListener(holder.pickerListener);
            holder.phoneField.addTextChangedListener(holder.watcher);
            holder.removeButton = row.findViewById(2131296444);
            holder.removeButton.setOnClickListener(this);

            holder.lockButton = row.findViewById(2131296443);
            holder.lockButton.setOnClickListener(this);
            row.setTag(holder);
            rowHolder = holder;
        } else {
            holder = (RecipientViewHolder) row.getTag();
            rowHolder = holder;
        }
        
        PhoneTextWatcher watcher = rowHolder.watcher;
        CountryCodePicker picker = rowHolder.countryPicker;
        ImageButton removeButton = rowHolder.removeButton;
        CountryChangeListener listener = rowHolder.pickerListener;
        // Positions are updated on every bind, because recycled listeners still point at their
        // previous row. They are set before the setters below so any callback those setters fire
        // targets this item.
        watcher.position = position;
        listener.position = position;
        listener.picker = picker;
        // onClick reads these tags back to find the item.
        removeButton.setTag(position);
        rowHolder.lockButton.setTag(position);
        CountryCodePicker countryPicker = rowHolder.countryPicker;
        // When the flag is off, the lock button is hidden (8 is View.GONE) and the phone field is
        // widened to 220 dp (unit 1 is dip). For example, at density 2.0 that is 440 px.
        if (AppResources.isFlagSet(2131755238)) {
            if (item.locked.booleanValue()) {
                rowHolder.lockButton.setImageResource(2131230821);
            } else {
                rowHolder.lockButton.setImageResource(2131230822);
            }
        } else {
            rowHolder.lockButton.setVisibility(8);
            ViewGroup.LayoutParams layoutParams = rowHolder.phoneField.getLayoutParams();
            layoutParams.width = (int) TypedValue.applyDimension(1, 220.0f, getContext().getResources().getDisplayMetrics());
            rowHolder.phoneField.setLayoutParams(layoutParams);
        }
        countryPicker.setFullNumber(item.number);
        rowHolder.countryPicker.setCountryPreference(rowHolder.countryPicker.getSelectedCountryNameCode());
        // setText fires the watcher, which writes the text back into recipients at the position
        // set above.
        rowHolder.phoneField.setText(item.name);
        return row;
    }

    public final void onClick(View view) {
        // The clicked view must carry the Integer tag set in getView; otherwise the cast or
        // unboxing fails.
        int position = (Integer) view.getTag();
        Recipient recipient = (Recipient) getItem(position);
        int id = view.getId();
        ArrayList recipients = this.recipients;

        switch (id) {
            case 2131296443:
                Snackbar.make(view, "Recipient locked: " + position + " / " + ((Recipient) recipients.get(position)).name).show();
                Boolean bool = recipient.locked;
                recipient.locked = !bool;
                // The sort moves items to new positions, so notifyDataSetChanged rebinds the rows
                // and their position tags.
                Collections.sort(this.recipients);
                notifyDataSetChanged();
                return;
            case 2131296444:
                Snackbar.make(view, "Recipient removed: " + position + " / " + ((Recipient) recipients.get(position)).name).show();
                // Recipient does not override equals, so this removes the same object instance.
                this.recipients.remove(recipient);
                notifyDataSetChanged();
                return;
        }
        // Any id other than the lock and remove buttons only shows a generic message.
        Snackbar.make(view, "View clicked: " + view.getId()).show();
    }
}
