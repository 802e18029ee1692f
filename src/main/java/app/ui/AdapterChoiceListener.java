package app.ui;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import privero.app.MainActivity;

/**
 * The folder list opened by a long click: the picked folder is shown as DialogClickListener2 kind 1
 * does for the main screen's folder dialog.
 */
public final class AdapterChoiceListener implements DialogInterface.OnClickListener {
    public final LongClickListener source;
    public final ArrayAdapter adapter;
    public final int kind;

    public AdapterChoiceListener(LongClickListener source, ArrayAdapter adapter, int kind) {
        this.source = source;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DialogClickListener2(new ActivityHolder((MainActivity) source.target), adapter, kind).onClick(dialog, which);
    }
}
