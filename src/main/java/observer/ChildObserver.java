package observer;

import android.os.FileObserver;

import app.ui.DirectoryObserver;

/**
 * Watches one folder of a DirectoryObserver's tree and hands each event to it on the UI thread,
 * with the path made full.
 */
public final class ChildObserver extends FileObserver {
    public final DirectoryObserver parent;
    public final String path;

    public ChildObserver(DirectoryObserver parent, String path, int mask) {
        super(path, mask);
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String name) {
        parent.activity.runOnUiThread(() -> parent.onEvent(event, path + "/" + name));
    }
}
