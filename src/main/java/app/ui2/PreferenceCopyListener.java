package app.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.preference.Preference;

import privero.app.R;

/**
 * Offers a context menu entry that copies the preference's text from getSummary() to the clipboard.
 */
public final class PreferenceCopyListener implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
    public final Preference preference;


    public PreferenceCopyListener(Preference preference) {
        this.preference = preference;
    }


    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        Preference preference = this.preference;
        CharSequence charSequence = preference.getSummary();
        // The copy entry is added only when mCopyingEnabled is set and the text is non-empty; otherwise the menu
        // gets no entry.
        if (preference.mCopyingEnabled && !TextUtils.isEmpty(charSequence)) {
            contextMenu.setHeaderTitle(charSequence);
            contextMenu.add(0, 0, 0, R.string.copy).setOnMenuItemClickListener(this);
        }
    }


    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Preference preference = this.preference;
        ClipboardManager clipboardManager = (ClipboardManager) preference.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence charSequence = preference.getSummary();
        // The clip is labelled "Preference", and the toast formats the copied text into its
        // message.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Preference", charSequence));
        Context context = preference.mContext;
        Toast.makeText(context, context.getString(R.string.preference_copied, charSequence), Toast.LENGTH_SHORT).show();
        return true;
    }
}
