/*
 * Implements many callback interfaces in one class: kind picks the behaviour and target holds the
 * object that behaviour works on. Covers menu presenter and hover callbacks, bottom navigation and
 * action menu dispatch, loader and task factories, copying a stream to a file, byte-level stream
 * reading, window insets for a coordinator layout, a regex cache and upload completion signalling.
 * Some instances nest: kind 22 wraps a kind 23 instance holding a BoundedCache, and kind 19 wraps
 * a kind 14 instance holding a LookupCache. Most methods cast target without checking kind, so
 * calling one on an instance built for another use throws ClassCastException.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import actionbar.ToolbarCallback;
import app.gallery.adapter.PictureAdapter;
import app.gallery.adapter.PictureItem;
import cache.BoundedCache;
import cache.JobPool;
import collection.EvictingMap;
import config.Defaults;
import coordinator.ChildLayoutParams;
import app.ui2.ButtonClickListener;
import engine.DecodeTask;
import engine.DiskCacheSource;
import engine.EngineTask;
import engine.JobListener;
import executor.TaskExecutor;
import factory.InstanceFactory;
import header.ByteReader;
import header.EndOfStreamException;
import insets.InsetsImpl;
import insets.InsetsListener;
import insets.ViewFlags;
import insets.ViewSupport;
import insets.WindowInsetsState;
import jobs.DecodeTaskFactory;
import load.DataEncoder;
import load.EncodeOptions;
import loader.ConfiguredLoader;
import loader.DataLoader;
import loader.LoaderConfig;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.LookupCache;
import memory.BufferPool;
import menu.CascadingPopup;
import menu.ChildMenu;
import menu.HoverTask;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.ShownMenu;
import navigation.ItemSelectedListener;
import network.UrlLoader;
import phone.NumberPattern;
import privero.app.R;
import privero.app.MainActivity;
import common.AppResources;
import toolbar.MenuProvider;
import widget.FieldBundle;
import widget.MenuHoverListener;
import widget.MenuItemClickListener;
import widget.OverflowPresenter;
import widget.ToolbarMenuListener;
import worker.BackgroundWorker;

public final class MultiCallback implements ItemSelectedListener, MenuHoverListener, PresenterCallback, MenuCallback, MenuItemClickListener, InstanceFactory, LoaderFactory, DataEncoder, InsetsListener, ByteReader
{
    /**
     * Chooses between branches in build, create, onMenuItemSelected and onMenuModeChange; the
     * other methods depend only on the type of target.
     */
    public final int kind;
    public final Object target;

    public MultiCallback(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    public MultiCallback(Context context)
    {
        // Kind 10 matches no explicit case, so the kind-dependent methods take their default
        // branch for it.
        kind = 10;
        androidx.emoji2.text.m_2 emojiGen = new androidx.emoji2.text.m_2(context, 1);
        target = emojiGen;
    }

    public MultiCallback(int size)
    {
        // Kind 23 is a bounded cache of at most size entries, the form getPattern expects.
        kind = 23;
        BoundedCache cache = new BoundedCache();
        cache.maxSize = size;
        // Sizes the backing map from the entry limit: for size 100, 100 * 4 / 3 is 133 in integer
        // arithmetic, and adding 1 gives 134.
        int capacity = size * 4 / 3 + 1;
        cache.map = new EvictingMap(cache, capacity);
        target = cache;
    }

    public MultiCallback(int kind, byte marker)
    {
        // The byte parameter only separates this overload from the (int, Object) one, and its
        // value is unused. Kinds 13, 14, 19 and 22 build their own targets; every other kind gets
        // Defaults.instance.
        this.kind = kind;
        switch (kind)
        {
            case 13:
                target = new LoaderConfig(7);
                break;
            case 14:
                target = new LookupCache(500L);
                break;
            case 19:
                // Kind 19 nests a kind 14 instance, which build's default branch then hands to
                // UrlLoader.
                target = new MultiCallback(14, (byte) 0);
                break;
            case 22:
                // Kind 22 nests a kind 23 pattern cache of 100 entries, which matchesFilter
                // reaches through getPattern.
                target = new MultiCallback(100);
                break;
            default:
                target = Defaults.instance;
                break;
        }
    }

    // ==================== Interface implementations ====================

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing)
    {
        // Closing a submenu first closes the root menu of its parent, passing false to close.
        // After that the presenter's own callback, if one is set, is told.
        if (menu instanceof ChildMenu)
        {
            ((ChildMenu) menu).parent.getRootMenu().close(false);
        }
        PresenterCallback callback = ((OverflowPresenter) target).callback;
        if (callback != null)
        {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public DataLoader build(LoaderRegistry request)
    {
        // Kind 13 builds a loader from its LoaderConfig. Every other kind passes its target, which
        // must be a MultiCallback, to UrlLoader. The request argument is not used.
        switch (kind)
        {
            case 13:
                return new ConfiguredLoader(1, (LoaderConfig) target);
            default:
                return new UrlLoader((MultiCallback) target);
        }
    }

    // ==================== Utility methods ====================

    public boolean matchesFilter(CharSequence input, NumberPattern filterSpec)
    {
        // Matches only when the whole input fits the pattern: lookingAt rejects a mismatching
        // start early, then matches checks the full length. For pattern 12 and input 123,
        // lookingAt succeeds but matches fails, so the result is false. An empty pattern returns
        // false without a cache lookup.
        String pattern = filterSpec.pattern;
        if (pattern.length() == 0)
        {
            return false;
        }
        // target must be a MultiCallback holding a BoundedCache, as kind 22 builds.
        Pattern compiledPattern = ((MultiCallback) target).getPattern(pattern);
        Matcher matcher = compiledPattern.matcher(input);
        boolean found = matcher.lookingAt();
        if (found)
        {
            found = matcher.matches();
        }
        return found;
    }

    public Pattern getPattern(String regex)
    {
        // The lookup runs under the cache's monitor, but compilation happens outside it, so other
        // lookups are not held up by compiling. On a miss the new Pattern is stored with put.
        BoundedCache cache = (BoundedCache) target;
        Pattern cached;
        synchronized (cache)
        {
            cached = (Pattern) ((EvictingMap) cache.map).get(regex);
        }
        Pattern result = cached;
        if (cached == null)
        {
            result = Pattern.compile(regex);
            ((BoundedCache) target).put(regex, result);
        }
        return result;
    }

    @Override
    public void onItemHoverEnter(MenuModel menu, MenuEntry item)
    {
        CascadingPopup menuBuilder = (CascadingPopup) target;
        // Clearing all pending callbacks first drops any task queued by an earlier hover before a
        // new one is posted.
        menuBuilder.hoverHandler.removeCallbacksAndMessages(null); // null clears every pending callback

        ArrayList<ShownMenu> items = menuBuilder.shownMenus;
        int size = items.size();

        // Find the index of the item being processed
        int currentIndex = 0;
        boolean found = false;
        // currentIndex advances together with i, so on a break it equals the index of the shown
        // menu that owns the item. A menu that is not among the shown menus ends the method with
        // nothing posted.
        for (int i = 0; i < size; i++, currentIndex++)
        {
            if (menu == items.get(i).menu)
            {
                found = true;
                break;
            }
        }
        if (!found)
        {
            return;
        }

        // Next item, if there is one
        ShownMenu nextItem = null;
        // The task gets the menu shown after this one, or null when this one is the last.
        currentIndex = currentIndex + 1;
        if (currentIndex < items.size())
        {
            nextItem = items.get(currentIndex);
        }

        // Post the next item for processing
        HoverTask runnable = new HoverTask(this, nextItem, item, menu);
        // Posting with menu as the token and a 200 ms delay lets onItemHoverExit cancel the task
        // by that token if the pointer leaves this menu first.
        menuBuilder.hoverHandler.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public Object create()
    {
        // Kind 8 builds a DecodeTask from a DecodeTaskFactory target; any other kind expects a
        // FieldBundle and builds an EngineTask.
        switch (kind)
        {
            case 8:
                DecodeTaskFactory holder = (DecodeTaskFactory) target;
                DiskCacheSource callFactory = (DiskCacheSource) holder.diskCacheSource;
                JobPool key = (JobPool) holder.taskPool;
                return new DecodeTask(callFactory, key);
            default:
                FieldBundle holder2 = (FieldBundle) target;
                TaskExecutor scheduler1 = (TaskExecutor) holder2.diskExecutor;
                JobListener scheduler2 = (JobListener) holder2.jobListener;
                JobListener scheduler3 = (JobListener) holder2.resourceListener;
                TaskExecutor scheduler4 = (TaskExecutor) holder2.sourceExecutor;
                TaskExecutor scheduler5 = (TaskExecutor) holder2.unlimitedExecutor;
                TaskExecutor scheduler6 = (TaskExecutor) holder2.animationExecutor;
                JobPool label = (JobPool) holder2.taskPool;
                // EngineTask takes the executors in the order disk, source, unlimited, animation,
                // then the two listeners and the pool, which differs from the order of the field
                // reads above.
                return new EngineTask(scheduler1, scheduler4, scheduler5, scheduler6, scheduler2, scheduler3, label);
        }
    }

    @Override
    public boolean encode(Object object, File file, EncodeOptions options)
    {
        // Copies the stream to the file through a 64 KiB buffer borrowed from the BufferPool
        // target. Returns true only when every byte was written and the first close succeeded; an
        // IOException is logged at debug level and yields false. The input stream is left open for
        // the caller.
        InputStream is = (InputStream) object;
        BufferPool pool = (BufferPool) target;
        byte[] buffer = (byte[]) pool.get(65536, byte[].class);
        boolean written = false;
        OutputStream os = null;
        try
        {
            os = new FileOutputStream(file);
            while (true)
            {
                int bytesRead = is.read(buffer);
                if (bytesRead == -1)
                {
                    break;
                }
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            written = true;
        }
        catch (IOException e)
        {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG))
            {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        }
        finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException ignored)
                {
                }
            }
            // The buffer goes back to the pool in finally, on success and on failure alike, so an
            // exception does not keep it out of the pool.
            pool.put(buffer);
        }
        return written;
    }

    @Override
    public short readUInt8() throws IOException
    {
        // Returns the next byte as a value from 0 to 255. End of stream raises
        // EndOfStreamException instead of returning -1, so callers need no sentinel check.
        InputStream inputStream = (InputStream) target;
        int value = inputStream.read();
        if (value == -1)
        {
            throw new EndOfStreamException();
        }
        return (short) value;
    }

    @Override
    public int readUInt16() throws IOException
    {
        // Big-endian: Java evaluates the left operand first, so the first byte read becomes the
        // high byte. Bytes 0x12 then 0x34 give 0x1234, which is 4660.
        int value = (readUInt8() << 8) | readUInt8();
        return value;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item)
    {
        Object t = target;
        switch (kind)
        {
            case 4:
            {
                // Kind 4: target is an ActionMenuView whose item listener must be a MultiCallback
                // whose target is a Toolbar.
                MenuItemClickListener actionMenuPresenter = ((ActionMenuView) t).mOnMenuItemClickListener;
                boolean handled = false;
                if (actionMenuPresenter != null)
                {
                    MultiCallback callback = (MultiCallback) actionMenuPresenter;
                    Toolbar toolbar = (Toolbar) callback.target;

                    // The registered menu providers get the item first; the first that handles it
                    // ends the dispatch.
                    Iterator iterator = ((CopyOnWriteArrayList) toolbar.mMenuHostHelper.mMenuProviders).iterator();
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so providers added or
                    // removed during dispatch do not disturb the loop.
                    while (iterator.hasNext())
                    {
                        if (((MenuProvider) iterator.next()).onMenuItemSelected(item))
                        {
                            return true;
                        }
                    }

                    // Fallback to the toolbar's menu item listener
                    ToolbarMenuListener listener = toolbar.mOnMenuItemClickListener;
                    // Without a toolbar listener the item counts as unhandled. With one, the
                    // wrapped window callback decides, with 0 passed as the feature id.
                    if (listener != null ? ((ToolbarCallback) listener).actionBar.windowCallback.wrapped.onMenuItemSelected(0, item) : false)
                    {
                        handled = true;
                    }
                }
                return handled;
            }
            default:
            {
                int navigationFlag = BottomNavigationView.f;
                // Default kind: target is a BottomNavigationView whose listener must be a
                // MultiCallback holding the MainActivity. Each item id below selects an action on
                // the activity or on its fullscreen viewer.
                ItemSelectedListener listener = ((BottomNavigationView) t).selectedListener;
                boolean handled = false;
                if (listener != null)
                {
                    MultiCallback callback = (MultiCallback) listener;
                    int currentIndex;

                    switch (item.getItemId())
                    {
                        case R.id.navigation_fs_select:
                        {
                            ImageViewerFragment viewerFragment = ((MainActivity) callback.target).fullscreenFragment;
                            viewerFragment.stateAdapter.saveState("fullscreen");
                            int selectedCount = 0;
                            for (int i = 0; i < viewerFragment.stateAdapter.pictures.size(); i++)
                            {
                                if (viewerFragment.stateAdapter.isSelected(i)) selectedCount++;
                            }
                            currentIndex = viewerFragment.viewPager.getCurrentItem();
                            MainActivity act = (MainActivity) viewerFragment.getActivity();
                            // With any image selected, the confirmation covers the whole
                            // selection; for example, 3 selected images give "delete 3 selected
                            // image(s)". With none selected, it covers only the page the view
                            // pager shows.
                            if (selectedCount > 0)
                            {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(act);
                                dialog.setMessage("You are about to delete " + selectedCount + " selected image(s).\n\nAre you sure?");
                                dialog.setPositiveButton("Delete", new ButtonClickListener(7, viewerFragment));
                                dialog.setNegativeButton("Cancel", new DefaultButtonListener(14));
                                dialog.show();
                            } else
                            {
                                PictureItem record = (PictureItem) viewerFragment.items.get(currentIndex);
                                File fileToDelete = new File(record.path);
                                AlertDialog.Builder dialog = new AlertDialog.Builder(act);
                                dialog.setMessage("You are about to delete the current image '" + fileToDelete.getName() + "'.\n\nAre you sure?");
                                // The delete listener is wrapped in DeleteConfirmListener with
                                // code 1 and carries the pager adapter, the file and its record.
                                dialog.setPositiveButton("Delete", new DeleteConfirmListener(new DeleteImageClickListener(viewerFragment.pagerAdapter, fileToDelete, record), 1));
                                dialog.setNegativeButton("Cancel", new DefaultButtonListener(15));
                                dialog.show();
                            }
                            break;
                        }

                        case R.id.navigation_fs_action:
                        {
                            ImageViewerFragment viewerFrag2 = ((MainActivity) callback.target).fullscreenFragment;
                            if (viewerFrag2.activity != null)
                            {
                                // Toggle the filter
                                PictureAdapter.showOnlyStarred ^= true;

                                // Refresh the gallery
                                viewerFrag2.activity.reloadGallery(-1);
                                // After the reload, the pager is refreshed, and the thumbnail
                                // strip too while it is shown, so both reflect the new filter.
                                viewerFrag2.pagerAdapter.refresh();
                                if (AppResources.thumbnailStripShown)
                                {
                                    viewerFrag2.thumbnailAdapter.notifyDataSetChanged();
                                }
                                viewerFrag2.activity.refreshMenu();
                            }
                            break;
                        }

                        case R.id.navigation_fs_star:
                        {
                            ImageViewerFragment viewerFrag3 = ((MainActivity) callback.target).fullscreenFragment;
                            currentIndex = viewerFrag3.viewPager.getCurrentItem();
                            // A page with no entry counts as unstarred, so the first toggle stores
                            // true. The flags map is keyed by pager position.
                            boolean isStarred = viewerFrag3.stateAdapter.starFlags.containsKey(currentIndex) && (Boolean) viewerFrag3.stateAdapter.starFlags.get(currentIndex);
                            viewerFrag3.stateAdapter.starFlags.put(currentIndex, !isStarred);
                            viewerFrag3.stateAdapter.saveState("fullscreen");
                            if (viewerFrag3.activity != null)
                            {
                                viewerFrag3.activity.refreshMenu();
                            }
                            break;
                        }

                        case R.id.navigation_fs_send:
                        {
                            ImageViewerFragment viewerFrag4 = ((MainActivity) callback.target).fullscreenFragment;
                            viewerFrag4.activity.askShareWithText(viewerFrag4.viewPager.getCurrentItem(), viewerFrag4.stateAdapter, false);
                            break;
                        }

                        case R.id.navigation_fs_pin:
                        {
                            ImageViewerFragment viewerFrag5 = ((MainActivity) callback.target).fullscreenFragment;
                            currentIndex = viewerFrag5.viewPager.getCurrentItem();
                            // The same toggle as starring, applied to the separate heartFlags map.
                            boolean isPinned = viewerFrag5.stateAdapter.heartFlags.containsKey(currentIndex) && (Boolean) viewerFrag5.stateAdapter.heartFlags.get(currentIndex);
                            viewerFrag5.stateAdapter.heartFlags.put(currentIndex, !isPinned);
                            viewerFrag5.stateAdapter.saveState("fullscreen");
                            if (viewerFrag5.activity != null)
                            {
                                viewerFrag5.activity.refreshMenu();
                            }
                            break;
                        }

                        case R.id.navigation_fullscreen:
                        {
                            MainActivity act = (MainActivity) callback.target;
                            // Opens the fullscreen viewer on the activity's image list, starting
                            // at position 0.
                            act.openFullscreen(act.imageList, 0);
                            break;
                        }

                        case R.id.navigation_menu:
                            ((MainActivity) callback.target).openOptionsMenu();
                            break;

                        case R.id.navigation_send:
                            ((MainActivity) callback.target).askShareWithText(-1, ((MainActivity) callback.target).galleryAdapter, false);
                            break;

                        case R.id.navigation_starred:
                            // Flips the same static filter as the fullscreen action, then shows
                            // the bottom navigation and reloads the gallery.
                            PictureAdapter.showOnlyStarred ^= true;
                            ((MainActivity) callback.target).setBottomNavVisible(true);
                            ((MainActivity) callback.target).reloadGallery(-1);
                            break;

                        default:
                            break;
                    }
                    // Every item counts as handled once a listener is set
                    handled = true;
                }
                return handled;
            }
        }
    }

    @Override
    public void onMenuModeChange(MenuModel menu)
    {
        // Only kind 4, whose target is an ActionMenuView, forwards the mode change; all other
        // kinds ignore it.
        if (kind != 4)
        {
            return;
        }
        ActionMenuView thisMenu = (ActionMenuView) target;
        ToolbarCallback presenter = thisMenu.mMenuBuilderCallback;
        if (presenter != null)
        {
            presenter.onMenuModeChange(menu);
        }
    }

    @Override
    public void onItemHoverExit(MenuModel menu, MenuEntry item)
    {
        ((CascadingPopup) target).hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public boolean onOpenSubMenu(MenuModel subMenu)
    {
        // Opening the presenter's own root menu is refused with false. Otherwise the submenu's
        // item id is stored in openSubMenuId, then the callback decides, or false is returned when
        // no callback is set.
        MenuModel currentMenu = ((OverflowPresenter) target).menu;
        if (subMenu == currentMenu)
        {
            return false;
        }
        ((OverflowPresenter) target).openSubMenuId = ((ChildMenu) subMenu).item.id;
        PresenterCallback listener = ((OverflowPresenter) target).callback;
        return listener != null ? listener.onOpenSubMenu(subMenu) : false;
    }

    @Override
    public WindowInsetsState onApplyInsets(View view, WindowInsetsState insets)
    {
        // Insets are handled only when they differ from the stored ones, compared with
        // Objects.equals, which tolerates null; unchanged insets are returned at once without a
        // relayout.
        CoordinatorLayout coordinator = (CoordinatorLayout) target;

        // Check if insets changed
        if (!Objects.equals(coordinator.n, insets))
        {
            // Update our stored insets
            coordinator.n = insets;

            // Draw only when there is a top inset or a background
            boolean hasInsets = insets.topInset() > 0;
            // p records whether there is a top inset. setWillNotDraw(false) is needed for the view
            // to draw when it has a top inset or a background.
            coordinator.p = hasInsets;
            coordinator.setWillNotDraw(!hasInsets && coordinator.getBackground() == null);

            InsetsImpl impl = insets.impl;
            // Consumed insets are not offered to children. Only children that fit system windows
            // and have a behavior receive them, in child order. Each behavior may return changed
            // insets, which later children and the caller then receive.
            if (!impl.isConsumed()) {
                int childCount = coordinator.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View child = coordinator.getChildAt(i);
                    WeakHashMap viewTags = ViewSupport.viewTags;
                    if (ViewFlags.fitsSystemWindows(child)) {
                        ChildLayoutParams lp = (ChildLayoutParams) child.getLayoutParams();
                        if (lp.behavior != null) {
                            // The child's behavior gets the insets; the loop stops early once a
                            // behavior has consumed them.
                            insets = lp.behavior.onApplyWindowInsets(coordinator, child, insets);
                            impl = insets.impl;
                            if (impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                }
            }

            // Relayout follows any change, whether or not a child consumed the insets.
            coordinator.requestLayout();
        }
        // Returns the insets from the last child behavior that ran, or the given ones if none ran.
        return insets;
    }

    private void noOp(MenuModel menu)
    {
    }

    public void notifyUploadDone()
    {
        // The active check and the send both happen under the worker's lock, so no other code
        // holding that lock can change active between them; an inactive worker gets no message.
        synchronized (((BackgroundWorker) target).lock)
        {
            if (((BackgroundWorker) target).active)
            {
                 ((BackgroundWorker) target).handler.obtainMessage(R.id.zxing_upload_done).sendToTarget();
            }
        }
    }

    @Override
    public long skip(long bytesToSkip) throws IOException
    {
        // A negative count skips nothing and returns 0; otherwise the result is the number of
        // bytes actually passed over.
        if (bytesToSkip < 0)
        {
            return 0L;
        }

        long remaining = bytesToSkip;
        while (remaining > 0)
        {
            InputStream inputStream = (InputStream) target;
            long skipped = inputStream.skip(remaining);
            if (skipped > 0L)
            {
                remaining -= skipped;
                continue;
            }
            // InputStream.skip may return 0 before the end of the stream, so reading one byte
            // tells a stall apart from the end, and -1 stops the loop.
            int peek = inputStream.read(); // consume one byte if nothing skipped
            if (peek == -1)
            {
                break;
            }
            remaining--;
        }
        // Example: asking for 10 when skip passes 4 and the stream then ends leaves remaining at
        // 6, so 4 is returned.
        return bytesToSkip - remaining;
    }
}
