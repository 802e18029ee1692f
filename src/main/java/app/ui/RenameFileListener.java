/*
 * Renames a gallery file to the text typed in a dialog and carries its star state over. The file
 * is moved within its parent folder, and the starredFiles entry of the old path is copied to the
 * new path. The picture at the position gets the new title and path, and stars are saved.
 * Afterwards either the action bar title shows the new name or the gallery is reloaded.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import androidx.appcompat.app.ActionBar;
import app.gallery.adapter.PictureAdapter;
import files.FileUtil;
import privero.app.MainActivity;

public final class RenameFileListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText nameInput;
    public final File file;
    public final PictureAdapter store;
    public final int position;
    public final boolean updateActionBar;

    public RenameFileListener(MainActivity activity, EditText nameInput, File file, PictureAdapter store, int position, boolean updateActionBar) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.file = file;
        this.store = store;
        this.position = position;
        this.updateActionBar = updateActionBar;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        String name = this.nameInput.getText().toString();
        File oldFile = this.file;
        // The new file stays in the same folder: renaming /pics/a.jpg to b.jpg gives /pics/b.jpg.
        File newFile = new File(oldFile.getParentFile(), name);
        FileUtil.moveFile(oldFile, newFile);
        PictureAdapter store = this.store;
        int position = this.position;
        // The star state at the position is read before any map changes, so it can be written back
        // unchanged.
        boolean wasStarred = store.isStarredAt(position);
        Iterator it = store.starredFiles.entrySet().iterator();
        boolean challenge = false;
        // Carry the starred state of the old path over to the new path.
        while (true) {
            if (!it.hasNext()) {
                challenge = false;
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            // Path matching is case-insensitive and stops at the first match; with no match, the
            // new path is stored as not starred.
            if (((String) entry.getKey()).equalsIgnoreCase(oldFile.getPath())) {
                challenge = (Boolean) entry.getValue();
                break;
            }
        }
        store.starredFiles.put(newFile.getPath(), challenge);
        store.starFlags.put(position, wasStarred);
        String newName = newFile.getName();
        store.getPicture(position).title = newName;
        String newPath = newFile.getPath();
        store.getPicture(position).path = newPath;
        store.saveStars();
        boolean updateBar = this.updateActionBar;
        MainActivity activity = this.activity;
        if (updateBar) {
            ActionBar actionBar = activity.getSupportActionBar();
            String newName2 = newFile.getName();
            actionBar.setTitle(newName2);
        } else {
            store.starFlags.put(position, wasStarred);
            activity.reloadGallery(-1);
        }
    }
}
