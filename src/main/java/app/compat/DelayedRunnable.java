/*
 * Bundles many small deferred actions into one Runnable. kind picks a branch, and target is cast
 * to the type that branch expects, so a mismatched pair fails with ClassCastException when run.
 * Most branches make one call and return, but a few keep going: the auto-scroll branch re-posts
 * this instance each animation frame, the scheduler branch drains its queue in a loop and
 * resubmits itself on failure, and the reference-tracker branch blocks until interrupted. The
 * upload branch runs one poll tick and posts the service's poll runnable again after 750 ms. Any
 * kind outside 0 to 23 falls through to recreating an Activity.
 */
package app.compat;

import viewsupport.ViewPosting;
import viewsupport.ViewStateRegistry;

import common.AppResources;

import app.ui2.DividerHost;
import app.ui2.ListRefresher;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;

import datacache.ActiveResourceReference;

import actionbar.PanelCallback;
import actionbar.ToolbarMenuHost;

import app.ui.MainActivityTask;
import app.ui.UploadController;
import app.ui.ImageViewerFragment;
import app.ui.DialogShowListener;
import app.ui.UploadTask;

import autoscroll.ListAutoScroller;
import autoscroll.ScrollRamp;

import backend.ExecutorBackend;

import dragging.DragHelper;

import drawable.SwitchingDrawable;

import imagecache.ActiveResourceTracker;
import imagecache.ClearAllHandler;

import logging.Logger2;

import menus.MenuModel;

import recreate.RecreateHelper;

import shell.ShellSession;

import tasklog.TaskLogger;

import tasks.ScheduledTask;
import tasks.TaskGroup;
import tasks.TaskScheduler;

import util.Checks;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import widget.DropDownList;
import widget.ListPopup;

import privero.app.MainActivity;
import privero.app.R;
import privero.app.UploadService;
import privero.app.utils.StoredTask;

public final class DelayedRunnable implements Runnable {
    /**
     * Selects the branch run() takes; it is final, so one instance always performs the same
     * action.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its runtime type must match what that branch casts it to.
     */
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((ListPopup) target).getClass();
                return;
            }
            case 1: {
                Object executor = ((ExecutorBackend) target).executor;
                return;
            }
            case 2: {
                ((ClearAllHandler) target).cache.clearAll();
                return;
            }
            case 3: {
                ListAutoScroller scroller = (ListAutoScroller) target;
                // Nothing happens once animating is false; the branch below clears it to end the
                // frame loop.
                if (scroller.animating) {
                    boolean needsReset = scroller.needsReset;
                    ScrollRamp ramp = scroller.ramp;
                    // On the first frame after a reset the ramp starts now with no stop time, and
                    // deltaTime is seeded with that start time so the first delta measures from
                    // the start.
                    if (needsReset) {
                        scroller.needsReset = false;
                        long currentAnimationTimeMillis = ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.stopTime = -1L;
                        ramp.deltaTime = currentAnimationTimeMillis;
                        ramp.stopValue = 0.5f;
                    }
                    // Scrolling continues while the ramp has not been stopped (stopTime <= 0) or
                    // is still inside its ramp-down window after the stop, and only if
                    // shouldAnimate agrees; otherwise animating is cleared and no frame is
                    // re-posted.
                    if ((ramp.stopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= ramp.stopTime + ramp.rampDownDuration) && scroller.shouldAnimate()) {
                        View view = scroller.targetView;
                        // One ACTION_CANCEL is sent, so the view drops the touch
                        // gesture in progress before the list is scrolled under it.
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A deltaTime of 0 means the ramp was never started, so no elapsed time
                        // can be measured.
                        if (ramp.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float value = ramp.getValueAt(currentAnimationTimeMillis2);
                        // The factor 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1 for v = 0.5;
                        // for example v = 0.5, 16 ms elapsed and targetVelocityY 2 give (int)(16 ×
                        // 1 × 2) = 32 pixels. deltaTime then moves to now, so the next frame
                        // measures only its own interval.
                        long elapsed = currentAnimationTimeMillis2 - ramp.deltaTime;
                        ramp.deltaTime = currentAnimationTimeMillis2;
                        int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * ramp.targetVelocityY);
                        scroller.listView.scrollListBy(delta);
                        WeakHashMap weakHashMap = ViewStateRegistry.animatorMap;
                        // Re-posting this same instance gives one scroll step per animation frame
                        // until the condition above fails.
                        ViewPosting.postOnAnimation(view, this);
                        return;
                    }
                    scroller.animating = false;
                    return;
                }
                return;
            }
            case 4: {
                ((DragHelper) target).setDragState(DragHelper.STATE_IDLE);
                return;
            }
            case 5: {
                // Each pass takes one task under the scheduler's monitor and runs it outside that
                // lock; the loop ends only when nextTask returns null.
                while (true) {
                    TaskScheduler scheduler = (TaskScheduler) target;
                    ScheduledTask task;
                    synchronized (scheduler) {
                        task = scheduler.nextTask();
                    }
                    if (task == null) {
                        return;
                    }
                    TaskGroup group = task.group;
                    Checks.checkNotNull(group);
                    TaskScheduler runner = (TaskScheduler) target;
                    // Timing and the start and finish log lines happen only when FINE logging is
                    // on; otherwise nanoTime stays -1 and is never read.
                    boolean loggable = TaskScheduler.logger.isLoggable(Level.FINE);
                    long nanoTime;
                    if (loggable) {
                        ExecutorBackend backend = group.scheduler.backend;
                        nanoTime = System.nanoTime();
                        TaskLogger.log(task, group, "starting");
                    } else {
                        nanoTime = -1L;
                    }
                    try {
                        TaskScheduler.runTask(runner, task);
                    } catch (Throwable e10) {
                        try {
                            // Keep the worker alive by handing the loop to a new thread before rethrowing.
                            ((ThreadPoolExecutor) runner.backend.executor).execute(this);
                            throw e10;
                        } finally {
                            // The failure line is written in finally, so it appears even though
                            // the throwable still propagates.
                            if (loggable) {
                                ExecutorBackend backend = group.scheduler.backend;
                                TaskLogger.log(task, group, Checks.concat(TaskLogger.formatDuration(System.nanoTime() - nanoTime), "failed a run in "));
                            }
                        }
                    }
                    if (loggable) {
                        ExecutorBackend backend = group.scheduler.backend;
                        TaskLogger.log(task, group, Checks.concat(TaskLogger.formatDuration(System.nanoTime() - nanoTime), "finished run in "));
                    }
                }
            }
            case 6: {
                ViewGroup viewGroup = ((DividerHost) target).contentGroup;
                // Passes the content group itself as the available focusable view, so the decision
                // about giving it focus goes to its parent chain.
                viewGroup.focusableViewAvailable(viewGroup);
                return;
            }
            case 7: {
                ((ListRefresher) target).refresh();
                return;
            }
            case 8: {
                // Only an IllegalStateException whose message is exactly the onSaveInstanceState
                // text is swallowed, making a call after state is saved a no-op; any other
                // message, including null, is rethrown.
                try {
                    ComponentActivity.access$001((ComponentActivity) target);
                    return;
                } catch (IllegalStateException e10) {
                    if (TextUtils.equals(e10.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e10;
                }
            }
            case 9: {
                LiveData data = (LiveData) target;
                Object pending;
                // Reading mPendingData and resetting it to NOT_SET happen together under mDataLock, so each
                // stored value is taken by only one run. setValue is called after the lock is
                // released.
                synchronized (data.mDataLock) {
                    pending = data.mPendingData;
                    data.mPendingData = LiveData.NOT_SET;
                }
                data.setValue(pending);
                return;
            }
            case 10: {
                // The counters are read when this runs rather than when it was posted, so an
                // activity that resumes or starts in between keeps the pause or stop from being
                // sent.
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
                int resumed = owner.mResumedCounter;
                LifecycleRegistry registry = owner.mRegistry;
                // ON_PAUSE is dispatched only when mResumedCounter is 0.
                if (resumed == 0) {
                    owner.mPauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP also needs mPauseSent, which the branch above sets.
                if (owner.mStartedCounter == 0 && owner.mPauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.mStopSent = true;
                }
                return;
            }
            case 11: {
                RequestManager manager = (RequestManager) target;
                // Registration happens when this runs, so the manager gets lifecycle callbacks
                // only from then on.
                manager.lifecycle.addListener(manager);
                return;
            }
            case 12: {
                ToolbarMenuHost menuHost = (ToolbarMenuHost) target;
                PanelCallback panelCallback = menuHost.windowCallback;
                MenuModel menuModel = null;
                // MenuModel item updates are suspended while the menu is rebuilt and resumed in
                // finally, even if a panel callback throws.
                Menu menu = menuHost.getMenu();
                if (menu instanceof MenuModel) {
                    menuModel = (MenuModel) menu;
                }
                if (menuModel != null) {
                    menuModel.suspendItemUpdates();
                }
                try {
                    menu.clear();
                    // If either callback returns false the menu is cleared again, so a rejected or
                    // unprepared menu is left empty rather than half-filled; onPreparePanel is not
                    // called when onCreatePanelMenu returns false.
                    if (!panelCallback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) || !panelCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuModel != null) {
                        menuModel.resumeItemUpdates();
                    }
                }
            }
            case 13: {
                ViewPager viewPager = (ViewPager) target;
                // Scroll state 0 is idle; the pager then repopulates its pages for that state.
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
            }
            case 14: {
                SwitchingDrawable switchingDrawable = (SwitchingDrawable) target;
                // The drawable animates first and then invalidates itself, so it redraws with the
                // new state.
                switchingDrawable.animate(true);
                switchingDrawable.invalidateSelf();
                return;
            }
            case 15: {
                DialogShowListener dialogShowListener = (DialogShowListener) target;
                // Work is done only if the dialog is still showing when the handler fires.
                if (dialogShowListener.dialog.isShowing()) {
                    Logger2.debug("Dialog", "Handler executed after dialog is shown");
                    boolean startsWith = dialogShowListener.label.startsWith("QRPriorityPre");
                    MainActivity mainActivity = dialogShowListener.activity;
                    // The QR image is saved only for labels starting with "QRPriorityPre".
                    if (startsWith) {
                        mainActivity.saveQrImage(dialogShowListener.view, dialogShowListener.date, dialogShowListener.format);
                    }
                    // The pending stored task is queued only when the activity holds a background
                    // upload service, but the toast is shown in either case.
                    if (mainActivity.backgroundUploadService != null) {
                        UploadService.enqueueTask(mainActivity.pendingStoredTask);
                    }
                    Toast.makeText(mainActivity, "Task saved to queue", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 16: {
                ((MainActivityTask) target).activity.refreshMenu();
                return;
            }
            case 17: {
                // One poll tick of the upload service. stopped is cleared here and set again only
                // when the loop shuts down at the end of this branch.
                UploadService.stopped = false;
                // A null, empty or "ok" status (case-insensitive) counts as ok; every other status
                // counts as an error.
                int okCount = 0;
                int errorCount = 0;
                for (StoredTask storedTask : UploadService.taskQueue) {
                    String status = storedTask.str_LastStatus;
                    if (status == null || status.equalsIgnoreCase("") || storedTask.str_LastStatus.equalsIgnoreCase("ok")) {
                        okCount++;
                    } else {
                        errorCount++;
                    }
                }
                ConcurrentLinkedQueue concurrentLinkedQueue = UploadService.taskQueue;
                int size = concurrentLinkedQueue.size();
                UploadService uploadService = (UploadService) target;
                if (size > 0 && okCount == 0) {
                    // Every queued task failed: count the idle ticks and clear the error marks after a while.
                    uploadService.showStatus("Tasks on error: " + errorCount);
                    UploadService.errorTaskCount = errorCount;
                    // With 750 ms ticks, more than 400 error ticks is just over 300 s. After that
                    // every error status is set to null, so those tasks count as ok again and can
                    // be launched.
                    if (++UploadService.errorTicks > 400) {
                        UploadService.resetErrors = true;
                        UploadService.errorTicks = 0;
                    }
                    if (UploadService.resetErrors) {
                        UploadService.errorTaskCount = 0;
                        UploadService.errorTicks = 0;
                        UploadService.resetErrors = false;
                        for (StoredTask storedTask : (ConcurrentLinkedQueue<StoredTask>) concurrentLinkedQueue) {
                            String status = storedTask.str_LastStatus;
                            if (status != null && !status.equalsIgnoreCase("") && !storedTask.str_LastStatus.equalsIgnoreCase("ok")) {
                                storedTask.str_LastStatus = null;
                            }
                        }
                    }
                } else if (AppResources.getInt(R.string.prefs_OfflineMode) == 1) {
                    boolean restartCurrent = false;
                    // In ongoing mode the current upload's status drives the counters. An error
                    // status counts error ticks, while a finished ongoing upload with files counts
                    // ongoing ticks, and more than 80 of those (about 60 s at 750 ms) asks for a
                    // restart.
                    if (UploadService.ongoingEnabled) {
                        UploadTask uploadTask = uploadService.uploadTask;
                        if (uploadTask != null) {
                            String status = uploadTask.storedTask.str_LastStatus;
                            if (status != null && !status.equalsIgnoreCase("") && !uploadService.uploadTask.storedTask.str_LastStatus.equalsIgnoreCase("ok")) {
                                UploadService.errorTaskCount = 1;
                                if (++UploadService.errorTicks > 400) {
                                    UploadService.resetErrors = true;
                                    UploadService.errorTicks = 0;
                                }
                            } else {
                                UploadService.errorTaskCount = 0;
                                UploadService.errorTicks = 0;
                                UploadTask finishedTask = uploadService.uploadTask;
                                // ongoingTicks is incremented only when every earlier condition
                                // holds, because && stops at the first false one.
                                if (finishedTask != null && finishedTask.ongoing && uploadService.uploadTask.completed && uploadService.uploadTask.storedTask.files.size() > 0 && ++UploadService.ongoingTicks > 80) {
                                    UploadService.resetErrors = true;
                                    UploadService.ongoingTicks = 0;
                                }
                            }
                            // A requested reset, or more than one incoming file, clears the
                            // current task's status, stores it and marks it for restart in the
                            // branch below.
                            if (UploadService.resetErrors || UploadService.incomingFiles.size() > 1) {
                                UploadService.errorTaskCount = 0;
                                UploadService.errorTicks = 0;
                                UploadService.resetErrors = false;
                                StoredTask storedTask2 = uploadService.uploadTask.storedTask;
                                storedTask2.str_LastStatus = null;
                                UploadService.storeTask(storedTask2);
                                restartCurrent = true;
                            }
                        }
                    }
                    UploadTask activeTask;
                    // Launch order per tick: restart the finished ongoing upload when files are
                    // waiting or a restart was marked; otherwise start the head of the queue if
                    // nothing is uploading; otherwise, outside ongoing mode, rerun a finished
                    // ongoing upload.
                    if (UploadService.ongoingEnabled && (activeTask = uploadService.uploadTask) != null && activeTask.ongoing && uploadService.uploadTask.completed && (UploadService.incomingFiles.size() > 0 || restartCurrent)) {
                        UploadController wakeLockHolder = UploadService.wakeLock;
                        // Every launch needs the wake lock free: a nonzero hold count or a held
                        // lock throws, and the letters A, B and C in the messages tell the three
                        // launch branches apart.
                        if (wakeLockHolder.holdCount != 0 || wakeLockHolder.lock.isHeld()) {
                            throw new RuntimeException("B Service Wrong WakeLock status: " + UploadService.wakeLock.holdCount + " - " + UploadService.wakeLock.lock.isHeld());
                        }
                        StoredTask storedTask3 = uploadService.uploadTask.storedTask;
                        // The new task takes its settings from the stored task; galleryChoice is
                        // set to NEW first and replaced by the stored sameGalleryChoice before
                        // execute.
                        UploadTask newTask = new UploadTask(Boolean.TRUE);
                        uploadService.uploadTask = newTask;
                        newTask.listener = uploadService;
                        newTask.galleryChoice = "NEW";
                        // The stored task is saved again before it is relaunched.
                        UploadService.storeTask(storedTask3);
                        ArrayList arrayList = new ArrayList();
                        Iterator<String> it = storedTask3.files.iterator();
                        while (it.hasNext()) {
                            arrayList.add(new File(it.next()));
                        }
                        storedTask3.bStartedInBatchMode = false;
                        storedTask3.bStartedByService = true;
                        uploadService.uploadTask.storedTask = storedTask3;
                        uploadService.uploadTask.mobileNumber = storedTask3.str_Recipient;
                        uploadService.uploadTask.countryCode = storedTask3.str_Prefix;
                        uploadService.uploadTask.emailAddress = storedTask3.str_EMailRecipient;
                        uploadService.uploadTask.fullNumber = storedTask3.str_FullNumberWithPlus_NOTUSED;
                        uploadService.uploadTask.ongoing = storedTask3.bOngoing;
                        // ongoingEnabled was true to enter this branch, so the stored bOngoing
                        // value is kept.
                        if (!UploadService.ongoingEnabled) {
                            uploadService.uploadTask.ongoing = Boolean.FALSE;
                        }
                        uploadService.uploadTask.completed = Boolean.FALSE;
                        uploadService.uploadTask.sessionNumber = storedTask3.str_scanned_sessionNumber;
                        uploadService.uploadTask.barcode = storedTask3.str_scanned_barcode;
                        uploadService.uploadTask.mobile = storedTask3.str_scanned_mobile;
                        uploadService.uploadTask.galleryChoice = storedTask3.sameGalleryChoice;
                        uploadService.uploadTask.lastResultMap = null;
                        // Each stored path becomes a File, and the whole list goes to execute in
                        // one call.
                        uploadService.uploadTask.execute((File[]) arrayList.toArray(new File[arrayList.size()]));
                        uploadService.showStatus("Upload initiated ...");
                    } else if (uploadService.uploadTask == null && concurrentLinkedQueue.peek() != null) {
                        StoredTask storedTask4 = (StoredTask) concurrentLinkedQueue.poll();
                        String status = storedTask4.str_LastStatus;
                        // Only tasks whose status is ok are launched. A task with an error status
                        // goes back to the tail, so the queue rotates by one each tick.
                        // One that MainActivity sends is not launched here as well.
                        if ((status == null || status.equalsIgnoreCase("") || storedTask4.str_LastStatus.equalsIgnoreCase("ok"))
                                && UploadService.sendingFolders.add(storedTask4.str_FolderLocation)) {
                            UploadController wakeLockHolder2 = UploadService.wakeLock;
                            if (wakeLockHolder2.holdCount != 0 || wakeLockHolder2.lock.isHeld()) {
                                throw new RuntimeException("A Service Wrong WakeLock status: " + UploadService.wakeLock.holdCount + " - " + UploadService.wakeLock.lock.isHeld());
                            }
                            UploadTask.currentTask = storedTask4;
                            UploadTask newTask = new UploadTask(Boolean.TRUE);
                            uploadService.uploadTask = newTask;
                            newTask.listener = uploadService;
                            newTask.galleryChoice = "NEW";
                            ArrayList arrayList2 = new ArrayList();
                            Iterator<String> it2 = storedTask4.files.iterator();
                            while (it2.hasNext()) {
                                arrayList2.add(new File(it2.next()));
                            }
                            storedTask4.bStartedInBatchMode = false;
                            storedTask4.bStartedByService = true;
                            uploadService.uploadTask.storedTask = storedTask4;
                            uploadService.uploadTask.mobileNumber = storedTask4.str_Recipient;
                            uploadService.uploadTask.countryCode = storedTask4.str_Prefix;
                            uploadService.uploadTask.emailAddress = storedTask4.str_EMailRecipient;
                            uploadService.uploadTask.fullNumber = storedTask4.str_FullNumberWithPlus_NOTUSED;
                            uploadService.uploadTask.ongoing = storedTask4.bOngoing;
                            if (!UploadService.ongoingEnabled) {
                                uploadService.uploadTask.ongoing = Boolean.FALSE;
                            }
                            uploadService.uploadTask.completed = Boolean.FALSE;
                            uploadService.uploadTask.sessionNumber = storedTask4.str_scanned_sessionNumber;
                            uploadService.uploadTask.barcode = storedTask4.str_scanned_barcode;
                            uploadService.uploadTask.mobile = storedTask4.str_scanned_mobile;
                            uploadService.uploadTask.galleryChoice = storedTask4.sameGalleryChoice;
                            uploadService.uploadTask.lastResultMap = null;
                            uploadService.uploadTask.execute((File[]) arrayList2.toArray(new File[arrayList2.size()]));
                            uploadService.showStatus("Upload initiated");
                        } else {
                            // Putting the task back at the tail keeps it queued, and uploadTask
                            // stays null, so the next tick looks at the following head.
                            concurrentLinkedQueue.add(storedTask4);
                            uploadService.showStatus("Upload skipped");
                        }
                    } else if (!UploadService.ongoingEnabled) {
                        UploadTask lastTask = uploadService.uploadTask;
                        // ongoingEnabled is false here, so the restarted task's ongoing flag is
                        // forced to false below, and on later ticks this condition no longer
                        // matches it.
                        if (lastTask != null && lastTask.ongoing && uploadService.uploadTask.completed) {
                            UploadController wakeLockHolder3 = UploadService.wakeLock;
                            if (wakeLockHolder3.holdCount != 0 || wakeLockHolder3.lock.isHeld()) {
                                throw new RuntimeException("C Service Wrong WakeLock status: " + UploadService.wakeLock.holdCount + " - " + UploadService.wakeLock.lock.isHeld());
                            }
                            StoredTask storedTask5 = uploadService.uploadTask.storedTask;
                            UploadTask newTask = new UploadTask(Boolean.TRUE);
                            uploadService.uploadTask = newTask;
                            newTask.listener = uploadService;
                            newTask.galleryChoice = "NEW";
                            UploadService.storeTask(storedTask5);
                            ArrayList arrayList3 = new ArrayList();
                            Iterator<String> it3 = storedTask5.files.iterator();
                            while (it3.hasNext()) {
                                arrayList3.add(new File(it3.next()));
                            }
                            storedTask5.bStartedInBatchMode = false;
                            storedTask5.bStartedByService = true;
                            uploadService.uploadTask.storedTask = storedTask5;
                            uploadService.uploadTask.mobileNumber = storedTask5.str_Recipient;
                            uploadService.uploadTask.countryCode = storedTask5.str_Prefix;
                            uploadService.uploadTask.emailAddress = storedTask5.str_EMailRecipient;
                            uploadService.uploadTask.fullNumber = storedTask5.str_FullNumberWithPlus_NOTUSED;
                            uploadService.uploadTask.ongoing = storedTask5.bOngoing;
                            if (!UploadService.ongoingEnabled) {
                                uploadService.uploadTask.ongoing = Boolean.FALSE;
                            }
                            uploadService.uploadTask.completed = Boolean.FALSE;
                            uploadService.uploadTask.sessionNumber = storedTask5.str_scanned_sessionNumber;
                            uploadService.uploadTask.barcode = storedTask5.str_scanned_barcode;
                            uploadService.uploadTask.mobile = storedTask5.str_scanned_mobile;
                            uploadService.uploadTask.galleryChoice = storedTask5.sameGalleryChoice;
                            uploadService.uploadTask.lastResultMap = null;
                            uploadService.uploadTask.execute((File[]) arrayList3.toArray(new File[arrayList3.size()]));
                            uploadService.showStatus("Upload initiated last time ...");
                        }
                    }
                }
                // While keepRunning is set, the service's poll runnable runs again after 750 ms;
                // otherwise the loop ends by marking stopped, cancelling notifications and
                // stopping the foreground service and the service itself.
                if (UploadService.keepRunning) {
                    uploadService.handler.postDelayed(uploadService.pollRunnable, 750L);
                    return;
                }
                UploadService.stopped = true;
                NotificationManager notificationManager = uploadService.getSystemService(NotificationManager.class);
                // This id is the one passed to startForeground in the foreground helper; cancelAll
                // then removes any other notifications.
                notificationManager.cancel(UploadService.NOTIFICATION_ID);
                notificationManager.cancelAll();
                uploadService.running = false;
                uploadService.stopForeground(true);
                uploadService.stopSelf();
                return;
            }
            case 18: {
                ImageViewerFragment imageViewerFragment = (ImageViewerFragment) target;
                // Loads the fragment's current image path into its image view with the shared
                // static options.
                imageViewerFragment.loadImage(imageViewerFragment.imagePath, imageViewerFragment.imageView, ImageViewerFragment.options);
                return;
            }
            case 19: {
                DropDownList dropDownList = (DropDownList) target;
                // Clearing hoverRunnable records that this posted action has run, before the
                // drawable state is refreshed.
                dropDownList.hoverRunnable = null;
                dropDownList.drawableStateChanged();
                return;
            }
            case 20: {
                ((Toolbar) target).invalidateMenu();
                return;
            }
            case 21: {
                // The priority stays on this thread after target returns.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) target).run();
                return;
            }
            case 22: {
                ActiveResourceTracker tracker = (ActiveResourceTracker) target;
                tracker.getClass();
                // This case blocks on the reference queue and cleans each reference as it is
                // enqueued, until the thread is interrupted.
                while (true) {
                    try {
                        tracker.cleanupReference((ActiveResourceReference) tracker.referenceQueue.remove());
                    } catch (InterruptedException unused2) {
                        // remove() clears the interrupt flag when it throws, so the flag is set
                        // again for code higher on this thread.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 23: {
                ShellSession session = (ShellSession) target;
                // The whole watchdog tick runs under the session's monitor and does nothing unless
                // a watchdog exists and the timeout is nonzero.
                synchronized (session) {
                    if (session.watchdog != null && session.watchdogTimeout != 0) {
                        Process process = session.process;
                        boolean running = false;
                        // exitValue throws IllegalThreadStateException while the process runs; a
                        // null process, or one that returns a value, counts as dead and reports
                        // SHELL_DIED.
                        if (process != null) {
                            try {
                                process.exitValue();
                            } catch (IllegalThreadStateException unused3) {
                                running = true;
                            }
                        }
                        int exitCode;
                        if (!running) {
                            String upperCase = session.shellName.toUpperCase(Locale.ENGLISH);
                            exitCode = ShellSession.SHELL_DIED;
                        } else {
                            // watchdogCount is compared before its increment: with watchdogTimeout
                            // 3, the ticks that see 0, 1 and 2 return, and the fourth tick reports
                            // WATCHDOG_EXIT.
                            int count = session.watchdogCount;
                            session.watchdogCount = count + 1;
                            if (count < session.watchdogTimeout) {
                                return;
                            }
                            String upperCase2 = session.shellName.toUpperCase(Locale.ENGLISH);
                            exitCode = ShellSession.WATCHDOG_EXIT;
                        }
                        // Either outcome sends the pending command's callback the exit code and
                        // buffer, marks the session idle, and shuts down and drops the watchdog
                        // before the shell is killed.
                        session.postCallback(session.command, exitCode, session.buffer);
                        session.command = null;
                        session.buffer = null;
                        session.idle = true;
                        session.watchdog.shutdown();
                        session.watchdog = null;
                        session.kill();
                    }
                }
                return;
            }
            default:
                // Any other kind recreates the activity, but only if it is not finishing and
                // RecreateHelper.tryRecreate returns false.
                Activity activity = (Activity) target;
                if (!activity.isFinishing() && !RecreateHelper.tryRecreate(activity)) {
                    activity.recreate();
                    return;
                }
                return;
        }
    }

    /**
     * Sets kind 1 with the given backend as target.
     */
    public DelayedRunnable(ExecutorBackend backend, int marker) {
        this.kind = 1;
        this.target = backend;
    }
}
