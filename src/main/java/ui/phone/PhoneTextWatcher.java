/*
 * Copies every text change into the name of the recipient at position in the adapter's recipients
 * list. The before and after hooks do nothing.
 */
package ui.phone;

import android.text.Editable;
import android.text.TextWatcher;

public final class PhoneTextWatcher implements TextWatcher {
    public final RecipientAdapter adapter;
    /**
     * The adapter sets this on each bind, because one watcher follows a recycled row from item to
     * item.
     */
    public int position;

    public PhoneTextWatcher(RecipientAdapter adapter) {
        this.adapter = adapter;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int charCount) {
        ((Recipient) adapter.recipients.get(position)).name = charSequence.toString();
    }
}
