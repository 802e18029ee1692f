/*
 * Runs one MainActivity upkeep job chosen by a kind code fixed at construction. Kind 0 reloads the
 * gallery when storage permission is held and refreshes the menu. It also starts servers, the
 * start/stop notification and the upload service when preferences ask for them. Kind 2 copies
 * preferences into static fields of DefaultFtpletContainer, tints the action bar by upload state,
 * moves settled files into gallery folders, and reloads the gallery once moves stop. Kind 3 titles
 * the action bar after the selected gallery service, and other kinds only refresh the menu. Static
 * fields of DefaultFtpletContainer and UploadService carry state between passes.
 */
package app.ui;

import privero.app.R;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import org.apache.ftpserver.ftpletcontainer.impl.DefaultFtpletContainer;
import org.primftpd.prefs.LoadPrefsUtil;
import org.primftpd.prefs.PrefsBean;
import org.primftpd.util.KeyFingerprintProvider;
import org.primftpd.util.NotificationUtil;
import org.primftpd.util.ServicesStartStopUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import androidx.appcompat.app.ActionBar;
import common.AppResources;
import common.MessageHelper;
import compat.DateFormats;
import files.FileUtil;
import logging.Logger2;
import privero.app.MainActivity;
import privero.app.UploadService;
import privero.app.api.ShootProof;
import app.compat.DelayedRunnable;

public final class MainActivityTask implements Runnable {
    /**
     * Chooses the job in run; only 0, 2 and 3 differ from a plain menu refresh.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    MainActivity mainActivity = this.activity;
                    try {
                        // The gallery is reloaded only when storage permission is already held.
                        // Any exception here is logged, so the rest of the pass still runs.
                        boolean bl = mainActivity.hasStoragePermission(false);
                        if (bl) {
                            mainActivity.reloadGallery(-1);
                        }
                    } catch (Exception ex) {
                        String tag = mainActivity.logTag;
                        Logger2.error(tag, "onResume/Search", ex);
                    }
                    // The menu is refreshed even when the gallery step failed.
                    mainActivity.refreshMenu();
                    Logger logger = LoggerFactory.getLogger(MainActivityTask.class);
                    Context context = mainActivity.getBaseContext();
                    // Server preferences come from LoadPrefsUtil's own SharedPreferences and are
                    // read on every kind 0 run, so changes take effect on the next run.
                    SharedPreferences prefSettings = LoadPrefsUtil.getPrefs(context);
                    PrefsBean prefsBean = LoadPrefsUtil.loadPrefs(logger, prefSettings);
                    // Servers are started only when the start preference is on and no service is
                    // running, so repeated runs do not start a second set.
                    if (AppResources.getBoolean(R.string.prefs_StartServers)
                            && !ServicesStartStopUtil.checkServicesRunning(mainActivity).atLeastOneRunning()) {
                        String tag = mainActivity.logTag;
                        Logger2.debug(tag, "startServers");
                        KeyFingerprintProvider keyFingerprintProvider = new KeyFingerprintProvider();
                        ServicesStartStopUtil.startServers(mainActivity, prefsBean, keyFingerprintProvider, null);
                    }
                    // The lookup may return null, which is treated the same as false.
                    Boolean bl = LoadPrefsUtil.showStartStopNotification(prefSettings);
                    if (bl != null && bl) {
                        NotificationUtil.createStartStopNotification(mainActivity);
                    }
                    // The upload service is started and bound only while it is neither bound nor
                    // in the middle of binding, so repeated runs before the connection arrives do
                    // not bind twice.
                    if (AppResources.getBoolean(R.string.prefs_Active_Service) && !mainActivity.serviceBound && !mainActivity.serviceBinding) {
                        Intent intent = new Intent(mainActivity, UploadService.class);
                        int version = Build.VERSION.SDK_INT;
                        // From API level 26 a foreground start is used, since background service
                        // starts are restricted there; older levels use startService.
                        if (version >= 26) {
                            DateFormats.startForegroundService(mainActivity, intent);
                        } else {
                            mainActivity.startService(intent);
                        }
                        // The in-progress flag is set before bindService so that a run during the
                        // wait sees it; the flag value 1 is Context.BIND_AUTO_CREATE.
                        mainActivity.serviceBinding = true;
                        ServiceConnection serviceConnection = mainActivity.serviceConnection;
                        mainActivity.bindService(intent, serviceConnection, 1);
                    }
                    return;
                }
            case 1:
                this.activity.refreshMenu();
                return;
            case 2:
                {
                    // Preferences are copied into static fields on each pass, so a changed setting
                    // is seen by the next pass and by other readers of DefaultFtpletContainer.
                    DefaultFtpletContainer.scanChange2_UseFTP = AppResources.getBoolean(R.string.prefs_ScanChange2_UseFTP);
                    DefaultFtpletContainer.prefs_AllowPartialThumbnails = AppResources.getBoolean(R.string.prefs_AllowPartialThumbnails);
                    DefaultFtpletContainer.scanChange2_UseFTP_doinbackground = AppResources.getBoolean(R.string.prefs_ScanChange2_UseFTP_doinbackground);
                    DefaultFtpletContainer.scanChange2_MonitorAdobeLightroom = AppResources.getBoolean(R.string.prefs_ScanChange2_MonitorAdobeLightroom);
                    DefaultFtpletContainer.scanChange2_MonitorAdobeRush = AppResources.getBoolean(R.string.prefs_ScanChange2_MonitorAdobeRush);
                    DefaultFtpletContainer.prefs_MoveDelay = AppResources.getInt(R.string.prefs_MoveDelay);
                    DefaultFtpletContainer.prefs_RefreshDelay = AppResources.getInt(R.string.prefs_RefreshDelay);
                    MainActivity activity = this.activity;
                    // While the activity is not resumed, nothing below runs and no further pass is
                    // posted from here.
                    if (activity.resumed) {
                        // Tint the action bar while uploads are pending (red) or running (blue).
                        if (activity.actionBarColorSet && activity.getSupportActionBar() != null) {
                            // Without a background upload service the restored-task count is
                            // forced to zero, so a stale count cannot keep the bar red.
                            if (activity.backgroundUploadService == null) {
                                UploadService.restoredTaskCount = 0;
                            }
                            if (UploadService.restoredTaskCount > 0) {
                                // The stored tint name is compared first, so the drawable and menu
                                // are replaced only on a change and not on every pass. Red has
                                // priority over blue when there is both a restored count and a
                                // running upload.
                                if (!activity.actionBarTinted || !activity.actionBarTint.equalsIgnoreCase("#FF0000")) {
                                    // As ARGB ints, -65536 is opaque red (0xFFFF0000) and
                                    // -16776961 is opaque blue (0xFF0000FF).
                                    ColorDrawable colorDrawable = new ColorDrawable(-65536);
                                    activity.getSupportActionBar().setBackgroundDrawable(colorDrawable);
                                    activity.actionBarTinted = true;
                                    activity.actionBarTint = "#FF0000";
                                    activity.refreshMenu();
                                }
                            } else if (UploadService.uploadRunning) {
                                if (!activity.actionBarTinted || !activity.actionBarTint.equalsIgnoreCase("#0000FF")) {
                                    ColorDrawable colorDrawable = new ColorDrawable(-16776961);
                                    activity.getSupportActionBar().setBackgroundDrawable(colorDrawable);
                                    activity.actionBarTinted = true;
                                    activity.actionBarTint = "#0000FF";
                                    activity.refreshMenu();
                                }
                            } else if (activity.actionBarTinted) {
                                ActionBar supportActionBar1 = activity.getSupportActionBar();
                                ColorDrawable colorDrawable = new ColorDrawable(activity.originalActionBarColor);
                                supportActionBar1.setBackgroundDrawable(colorDrawable);
                                activity.actionBarTinted = false;
                                activity.actionBarTint = "";
                                activity.refreshMenu();
                            }
                        }
                        boolean refreshNeededMenus = DefaultFtpletContainer.refreshNeededMenus;
                        // The flag is cleared before posting, so a delayed runnable is queued once
                        // per request, 500 ms later.
                        if (refreshNeededMenus) {
                            DefaultFtpletContainer.refreshNeededMenus = false;
                            DelayedRunnable delayedRunnable = new DelayedRunnable(16, this);
                            activity.handler.postDelayed(delayedRunnable, 500L);
                        }
                        // Move files older than the move delay into the gallery folders.
                        if (!DefaultFtpletContainer.scanChange2_UseFTP_doinbackground) {
                            // Files are moved here only when the background option is off; with it
                            // on, this pass moves nothing.
                            if (DefaultFtpletContainer.scanChange2_UseFTP) {
                                File fTP = AppResources.getFolder("FTP", false);
                                File photos = AppResources.getFolder("Photos", true);
                                // listFiles returns null when the folder cannot be listed; the
                                // poll then has nothing to move.
                                File[] arr = fTP.listFiles();
                                if (arr == null) {
                                    arr = new File[0];
                                }
                                for (File file : arr) {
                                    String fileName = file.getName();
                                    // .nomedia marker files are skipped, so they stay in the
                                    // source folder.
                                    boolean equalsIgnoreCase = fileName.equalsIgnoreCase(".nomedia");
                                    if (!equalsIgnoreCase) {
                                        // A file moves once the current time is past its
                                        // last-modified time plus the move delay. With a delay of
                                        // 5000 ms, a file last changed at 10:00:00 moves on the
                                        // first pass after 10:00:05, so a file still changing
                                        // keeps being left for a later pass.
                                        Date moveAt = new Date(file.lastModified() + DefaultFtpletContainer.prefs_MoveDelay);
                                        Date now = new Date();
                                        boolean after = now.after(moveAt);
                                        if (after) {
                                            // The destination keeps the file name inside the
                                            // Photos folder.
                                            File destination = new File(photos, file.getName());
                                            FileUtil.moveFile(file, destination);
                                            // Every move records its time and marks a refresh as
                                            // pending; the pending value appears in the refresh
                                            // toast.
                                            DefaultFtpletContainer.refreshNeededMS = System.currentTimeMillis();
                                            DefaultFtpletContainer.refreshNeeded = 13;
                                        }
                                    }
                                }
                            }
                            // Lightroom output under the public Pictures folder goes to
                            // Photos/Lightroom_Processed, with the same skip and delay rules as
                            // the FTP folder.
                            if (DefaultFtpletContainer.scanChange2_MonitorAdobeLightroom) {
                                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                File photos = AppResources.getFolder("Photos/Lightroom_Processed", true);
                                if (pictures.exists()) {
                                    File adobeLightroom = new File(pictures, "AdobeLightroom");
                                    File[] arr = adobeLightroom.listFiles();
                                    // The loop runs only when both Pictures and its AdobeLightroom
                                    // subfolder exist.
                                    if (adobeLightroom.exists()) {
                                        for (File file : arr) {
                                            String fileName = file.getName();
                                            boolean equalsIgnoreCase = fileName.equalsIgnoreCase(".nomedia");
                                            if (!equalsIgnoreCase) {
                                                Date moveAt = new Date(file.lastModified() + DefaultFtpletContainer.prefs_MoveDelay);
                                                Date now = new Date();
                                                boolean after = now.after(moveAt);
                                                if (after) {
                                                    File destination = new File(photos, file.getName());
                                                    FileUtil.moveFile(file, destination);
                                                    DefaultFtpletContainer.refreshNeededMS = System.currentTimeMillis();
                                                    DefaultFtpletContainer.refreshNeeded = 15;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Adobe Rush output under the public DCIM folder goes to
                            // Photos/Rush_Processed under the same rules.
                            if (DefaultFtpletContainer.scanChange2_MonitorAdobeRush) {
                                File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                File photos = AppResources.getFolder("Photos/Rush_Processed", true);
                                if (dcim.exists()) {
                                    File adobeRush = new File(dcim, "Adobe Rush");
                                    File[] arr = adobeRush.listFiles();
                                    if (adobeRush.exists()) {
                                        for (File file : arr) {
                                            String fileName = file.getName();
                                            boolean equalsIgnoreCase = fileName.equalsIgnoreCase(".nomedia");
                                            if (!equalsIgnoreCase) {
                                                Date moveAt = new Date(file.lastModified() + DefaultFtpletContainer.prefs_MoveDelay);
                                                Date now = new Date();
                                                boolean after = now.after(moveAt);
                                                if (after) {
                                                    File destination = new File(photos, file.getName());
                                                    FileUtil.moveFile(file, destination);
                                                    DefaultFtpletContainer.refreshNeededMS = System.currentTimeMillis();
                                                    DefaultFtpletContainer.refreshNeeded = 15;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The reload waits until no move has happened for the refresh delay,
                        // because each move pushes refreshNeededMS forward. With a 2000 ms delay
                        // and moves at t=0 and t=1500, the reload happens on the first pass after
                        // t=3500.
                        if (DefaultFtpletContainer.refreshNeeded > 0 && System.currentTimeMillis()
                                > DefaultFtpletContainer.refreshNeededMS + DefaultFtpletContainer.prefs_RefreshDelay) {
                            // The pending value is captured before it is reset, so the toast can
                            // show it.
                            int n = DefaultFtpletContainer.refreshNeeded;
                            // With a fullscreen view open, reloadGallery(0) runs only if
                            // fullscreen auto-refresh is enabled. Without a fullscreen view,
                            // reloadGallery(-1) reloads the main gallery.
                            if (AppResources.getBoolean(R.string.prefs_AutoRefreshFullscreen) && activity.fullscreenFragment != null) {
                                if (AppResources.getBoolean(R.string.prefs_NotifyRefresh)) {
                                    String message = "Refresh Fullscreen (NI) " + n;
                                    Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                activity.reloadGallery(0);
                                DefaultFtpletContainer.refreshNeeded = 0;
                            } else if (activity.fullscreenFragment == null) {
                                if (AppResources.getBoolean(R.string.prefs_NotifyRefresh)) {
                                    String message = "Refresh Main (NI) " + n;
                                    Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                activity.reloadGallery(-1);
                                DefaultFtpletContainer.refreshNeeded = 0;
                            } else {
                                if (AppResources.getBoolean(R.string.prefs_NotifyRefresh)) {
                                    String message = "Refresh Skipped (NI) " + n;
                                    Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                DefaultFtpletContainer.refreshNeeded = 0;
                            }
                        }
                        // Posts pollRunnable after 750 ms on every resumed pass.
                        activity.handler.postDelayed(activity.pollRunnable, 750L);
                    }
                    return;
                }
            case 3:
                {
                    // modeInfo stays empty unless the debug branch sets the suffix.
                    String modeInfo = "";
                    MainActivity activity = this.activity;
                    try {
                        ActionBar supportActionBar = activity.getSupportActionBar();
                        // Gallery type 1 fetches studio info from ShootProof, and type 3 shows the
                        // SmugMug nickname. Any other value shows the TransferNow user.
                        if (AppResources.getInt(R.string.prefs_GalleryType) == 1) {
                            ShootProof proof = new ShootProof();
                            String studioInfo = proof.getStudioInfo();
                            // A non-empty studio info marks the activity authenticated and is
                            // saved to preferences. An empty result with a non-empty fail reason
                            // shows that reason instead, and an empty result with no reason
                            // changes nothing.
                            if (!studioInfo.equalsIgnoreCase("")) {
                                activity.authenticated = true;
                                AppResources.putString(R.string.prefs_ShootProof_StudioInfo, studioInfo);
                                // In debug mode the title gets a fixed " - S:false" suffix after
                                // the studio text.
                                if (AppResources.getBoolean(R.string.prefs_Debug)) {
                                    StringBuilder sb = new StringBuilder("Studio: ").append(studioInfo);
                                    activity.licenseChecker.getClass();
                                    try {
                                        modeInfo = " - S:".concat("false");
                                    } catch (Exception ignored) {
                                    }
                                    supportActionBar.setTitle(sb.append(modeInfo).toString());
                                } else {
                                    supportActionBar.setTitle("Studio: ".concat(studioInfo));
                                }
                            } else if (proof.getFailReason() != null && !proof.getFailReason().equalsIgnoreCase("")) {
                                String appending = "Studio info failed: " + proof.getFailReason();
                                MessageHelper.showMessage(activity, appending, false);
                            }
                        } else if (AppResources.getInt(R.string.prefs_GalleryType) == 3) {
                            supportActionBar.setTitle("SmugMug: " + AppResources.getString(R.string.prefs_SmugMug_Nick));
                        } else {
                            supportActionBar.setTitle("TransferNow: " + AppResources.getString(R.string.prefs_TransferNow_User));
                        }
                        // The subtitle is updated after the title for every gallery type, unless
                        // an earlier step threw.
                        MainActivity.updateSubtitle(supportActionBar);
                    } catch (Exception e) {
                        String logTag = activity.logTag;
                        Logger2.error(logTag, "ActionBar/getStudioInfo", e);
                    }
                    return;
                }
            // Kind 1 and all unlisted kinds only refresh the menu.
            default:
                this.activity.refreshMenu();
                return;
        }
    }
}
