/*
 * Watches a directory and each subdirectory found when watching starts, by building one
 * ChildObserver per directory, each given this observer and the same event mask. Events reaching
 * onEvent are named and shown to the user when they concern a file. With auto-refresh enabled they
 * also trigger a gallery reload that keeps the adapter's state. startWatching builds and starts
 * the list and stopWatching stops and drops it, so a later start also sees directories created in
 * between.
 */
package app.ui;

import android.graphics.Color;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

import observer.ChildObserver;
import privero.app.R;
import privero.app.MainActivity;
import common.AppResources;
import common.MessageHelper;
import strings.StringUtils2;

public final class DirectoryObserver extends FileObserver
{
    public final MainActivity activity;

    /**
     * Root of the watched tree, and the first path pushed in startWatching.
     */
    public String rootPath;

    public int eventMask;
    /**
     * Null while not watching; startWatching returns early when it is set, so a repeated start
     * does nothing.
     */
    public ArrayList<ChildObserver> watchers;

    public DirectoryObserver(MainActivity activity, String path)
    {
        // Every event except ACCESS and ATTRIB
        super(path, 4090);
        this.activity = activity;
        rootPath = path;
        eventMask = 4090;
    }

    @Override
    public void onEvent(int event, String path) {
        String description = "" + event;

        // The first matching flag names the event
        if ((event & FileObserver.ACCESS) == FileObserver.ACCESS) {
            description = "ACCESS";
        } else if ((event & FileObserver.MODIFY) == FileObserver.MODIFY) {
            description = "MODIFY";
        } else if ((event & FileObserver.ATTRIB) == FileObserver.ATTRIB) {
            description = "ATTRIB";
        } else if ((event & FileObserver.CLOSE_WRITE) == FileObserver.CLOSE_WRITE) {
            description = "CLOSE_WRITE";
        } else if ((event & FileObserver.CLOSE_NOWRITE) == FileObserver.CLOSE_NOWRITE) {
            description = "CLOSE_NOWRITE";
        } else if ((event & FileObserver.OPEN) == FileObserver.OPEN) {
            description = "OPEN";
        } else if ((event & FileObserver.MOVED_FROM) == FileObserver.MOVED_FROM) {
            description = "MOVED_FROM";
        } else if ((event & FileObserver.MOVED_TO) == FileObserver.MOVED_TO) {
            description = "MOVED_TO";
        } else if ((event & FileObserver.CREATE) == FileObserver.CREATE) {
            description = "CREATE";
        } else if ((event & FileObserver.DELETE) == FileObserver.DELETE) {
            description = "DELETE";
        } else if ((event & FileObserver.DELETE_SELF) == FileObserver.DELETE_SELF) {
            description = "DELETE_SELF";
        } else if ((event & FileObserver.MOVE_SELF) == FileObserver.MOVE_SELF) {
            description = "MOVE_SELF";
        }

        // 0x40000000 marks an event on a directory
        if ((event & 0x40000000) == 0x40000000) {
            description = StringUtils2.concat("DIR-", description);
        }

        // Only events on files are shown
        if ((event & 0x40000000) != 0x40000000) {
            MessageHelper.show(activity, description + "    " + path, true);
        }

        if (AppResources.getBoolean(R.string.prefs_Debug))
        {
            activity.countryPicker.setBackgroundColor(Color.RED);
        }

        if (AppResources.getBoolean(R.string.prefs_AutoRefresh))
        {
            // Saving under the auto_refresh key before the reload and loading it afterwards keeps
            // the gallery state across the rebuild; the reload itself runs only with storage
            // permission.
            activity.galleryAdapter.saveState("auto_refresh");
            if (activity.hasStoragePermission(false))
            {
                activity.reloadGallery(-1);
            }
            activity.galleryAdapter.loadState("auto_refresh", false);
            // swapAdapter with false keeps the existing item views instead of removing and
            // recycling them while the list picks up the reloaded data.
            activity.recyclerView.swapAdapter(activity.galleryAdapter, false);
        }
    }

    @Override
    public void startWatching() {
        if (watchers != null) {
            return;
        }

        watchers = new ArrayList<>();
        // The tree is walked depth-first with an explicit stack, so deep trees do not grow the
        // call stack.
        Stack<String> stack = new Stack<>();
        stack.push(rootPath);

        while (!stack.empty()) {
            String parent = stack.pop();
            watchers.add(new ChildObserver(this, parent, eventMask));

            File path = new File(parent);
            File[] files = path.listFiles();
            // A null listing, from a non-directory or an I/O error, keeps this directory's
            // observer but adds no children.
            if (null == files) continue;
            for (File f : files) {
                if (f.isDirectory() && !f.getName().equals(".") && !f.getName().equals("..")) {
                    stack.push(f.getPath());
                }
            }
        }
        // Observers start only after the whole walk. The inherited observer for rootPath is not
        // started here; the root is covered by its own ChildObserver.
        for (int i = 0; i < watchers.size(); i++) {
            watchers.get(i).startWatching();
        }
    }

    @Override
    public void stopWatching() {
        if (watchers == null) {
            return;
        }
        for (int i = 0; i < watchers.size(); i++) {
            watchers.get(i).stopWatching();
        }
        watchers.clear();
        watchers = null;
    }
}
