/*
 * Runs a photo upload as an Android AsyncTask. doInBackground passes the files to uploadFiles,
 * which sets the pause length, lists the file names in fileLog and runs a licence check.
 * uploadChecked then does the work: it can write watermarked JPEG copies first, then sends the
 * files to TransferNow (gallery type 2), SmugMug (type 3) or otherwise ShootProof. After a gallery
 * is created it sends SMS and e-mail, moves or deletes the files as the after-upload setting says,
 * and calls sendUploadLog. Each status string goes through publishProgress to onProgressUpdate,
 * which shows it in statusView, progressDialog and the listener. The caller sets fields such as
 * mobileNumber, countryCode, emailAddress and galleryParams before execute, because the worker
 * thread reads them; the static pool, queue, delay and currentTask are shared by every instance.
 */
package app.ui;

import privero.app.R;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.TextView;

import androidx.loader.content.f;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import privero.app.MyApplication;
import privero.app.api.MessageBird;
import privero.app.api.ShootProof;
import privero.app.api.SmugMug;
import privero.app.api.TransferNow;
import privero.app.utils.GalleryURLParams;
import privero.app.utils.StoredTask;
import files.FileUtil;
import imaging.BitmapDownloader;
import logging.Logger2;
import mail.EmailSender;
import common.AppResources;
import tasks.UploadRunnable;

public final class UploadTask extends AsyncTask {

    /**
     * Prefix for every Logger2 tag in this class; the methods add suffixes such as "+UploadLog",
     * "+doInBackground" and "+onProgressUpdate".
     */
    public static final String logTag = "AsyncTaskRunner";
    /**
     * Pause in milliseconds after the SMS, e-mail, clipboard, upload-log and elapsed-time
     * messages. uploadFiles sets it to 1500 in debug mode and 400 otherwise. It is static, so the
     * last run's value holds for every instance.
     */
    public static int delayMs = 1500;
    /**
     * Bounded queue with room for 128 tasks, shared by threadPool and by each pool that
     * uploadChecked builds for SmugMug workers. With a ThreadPoolExecutor, work waits here once
     * the core threads are busy, and threads beyond the core count start only when the queue is
     * full.
     */
    public static final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue(128);
    /**
     * Passed as the last constructor argument of every pool built in this class.
     */
    public static final f serialExecutor = new f(1);
    /**
     * Built in the static block below from the processor count. For example, 4 processors give 5
     * core threads, at most 9 threads, and a 1 second idle keep-alive.
     */
    public static final ThreadPoolExecutor threadPool;
    /**
     * Static task shared by all instances. When it is set, the SmugMug branch takes its URLParams
     * as galleryParams, and after-upload modes 4 and 5 keep tempFiles instead of deleting them.
     */
    public static StoredTask currentTask;

    public final String logSuffix = "+mAsyncTask";
    public Boolean logFlag = Boolean.FALSE;
    public Boolean debugFlag = Boolean.FALSE;
    /**
     * Sent as the first argument of SmugMug CreateGallery; the no-argument constructor sets it to
     * FALSE.
     */
    public final Boolean publicFlag;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds this task. The SmugMug branch posts each UploadRunnable through it, and those
     * runnables then run on that thread.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Optional views set by the caller; onProgressUpdate writes every status message into
     * whichever of statusView and progressDialog is non-null.
     */
    public TextView statusView;
    /**
     * Extra files removed in after-upload modes 4 and 5, and only when currentTask is null.
     */
    public ArrayList tempFiles = new ArrayList();
    /**
     * Told when the task starts, on each progress message and on the result; every call first
     * checks it for null.
     */
    public TaskCallback listener;

    /**
     * When set, sendUploadLog writes Upload.txt into its str_FolderLocation, and onPostExecute
     * passes it back to the listener.
     */
    public StoredTask storedTask = null;
    public Boolean ongoing = Boolean.FALSE, completed = Boolean.FALSE;
    public String galleryChoice, fullNumber, sessionNumber, barcode, mobile;
    /**
     * sendUploadLog reads its gallery name, folder, label and origin with no null check. Each
     * gallery branch of uploadChecked puts a new instance here when it is null.
     */
    public GalleryURLParams galleryParams = null;
    /**
     * Password modes 3 and 4 remove every occurrence of countryCode from this number and keep the
     * last 4 or 3 characters. For example, "+4917012345678" with "+49" becomes "17012345678",
     * which gives "5678" in mode 3. The SMS step also skips sending when the number is 8
     * characters or shorter under some QR settings.
     */
    public String mobileNumber = "";
    public String countryCode = "";
    public String emailAddress = "";
    public String note = "";
    /**
     * Passed through FileUtil.formatSuffix and added to the end of the SmugMug gallery title.
     */
    public String gallerySuffix = "";
    public String comment = "";
    public String reference = "";
    public String title = "";
    public String subtitle = "";

    /**
     * Label sent to SmugMug CreateGallery. It also appears in the upload-log body as
     * LabelWhileProcessing and in the log mail subject.
     */
    public String uploadStatus = "UNDEFINED";
    /**
     * Result text of uploadChecked: "ok" on success, or a failure or exception message. Some early
     * returns give their own string and leave this field unchanged.
     */
    public String resultMessage = "";
    /**
     * Set to the gallery map only on the success path, so onPostExecute passes null to the
     * listener after any failure.
     */
    public Map lastResultMap = null;
    /**
     * Grows during a run: first the input names, then "Processing:", then the cover and each
     * uploaded name. sendUploadLog puts it under "Files:".
     */
    public String fileLog = "";
    /**
     * First work file of a created gallery, then replaced by its copy in the Temp folder. That
     * copy is excluded when Temp is cleared, so the cover file remains after the run.
     */
    public String coverPath = "";
    public AlertDialog progressDialog;

    static {
        // Both pool sizes follow the processor count: core is processors plus one, and the maximum
        // is twice the processors plus one.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        threadPool = new ThreadPoolExecutor(availableProcessors + 1, (availableProcessors * 2) + 1, 1, TimeUnit.SECONDS, taskQueue, serialExecutor);
    }

    /**
     * Builds an upload report from the settings, this task's galleryParams, status and fileLog. It
     * can write the report to Upload.txt and to a log file, and can e-mail it. The "{url}"
     * placeholder is filled from map when map holds "url". Any exception is caught and logged, so
     * a failed report never reaches the caller. uploadChecked calls it only after a successful
     * upload, with status "ok".
     */
    public static void sendUploadLog(Map map, String status, UploadTask mAsyncTask) {
        try {
            String galleryName = AppResources.getString(R.string.prefs_ShootProof_GalleryName);
            if (galleryName.equalsIgnoreCase("")) {
                galleryName = "PixQR Gallery";
            }

            // For SmugMug (type 3) the name ends up as galleryParams.str_GalleryName, because that
            // assignment runs after the map lookup.
            if (AppResources.getInt(R.string.prefs_GalleryType) == 3) {
                if (map != null && map.containsKey("GalleryName")) {
                    galleryName = (String) map.get("GalleryName");
                }

                galleryName = mAsyncTask.galleryParams.str_GalleryName;
            }

            // The pattern ends with a space, so the stamp carries a trailing blank into the report
            // and the mail subject.
            String timeStamp = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss ").format(new Date());

            String header;
            // With search grouping on, the header names the search filter in brackets, or
            // "[empty]" when the filter is blank. For example, filter "Team A" gives "PixQR Upload
            // Log: Gallery [Team A]".
            if (AppResources.getInt(R.string.prefs_SearchGroupMode) != 0) {
                if (AppResources.getString(R.string.prefs_SearchFilter).equalsIgnoreCase("")) {
                    header = "PixQR Upload Log: " + galleryName + " [empty]\n\n";
                } else {
                    header = "PixQR Upload Log: " + galleryName + " [" + AppResources.getString(R.string.prefs_SearchFilter) + "]\n\n";
                }
            } else {
                header = "PixQR Upload Log: " + galleryName + "\n\n";
            }

            String text = header + AppResources.getString(R.string.prefs_MessageBird_Text);
            String details = ((text + "\n\nGallery: " + mAsyncTask.galleryParams.str_GalleryName + "\n") + "Folder: " + mAsyncTask.galleryParams.str_FolderName + "\n") + "\nLabelWhileProcessing: " + mAsyncTask.uploadStatus + "\n";

            details = ((details + "LabelOnCreation [of JSON file]: " + mAsyncTask.galleryParams.str_LabelOnCreation + "\n") + "Origin: " + mAsyncTask.galleryParams.str_Origin + "\n") + "\nTimeStamp: " + timeStamp + "\n";

            String withStatus = details + "Status: " + status + "\n\n";
            if (AppResources.getBoolean(R.string.prefs_Active_SMS_Multi)) {
                withStatus = (withStatus + "Mobile (multi): " + mAsyncTask.mobileNumber + "\n") + "EMail: " + mAsyncTask.emailAddress + "\n";
            } else {
                withStatus = (withStatus + "Mobile (single): " + mAsyncTask.mobileNumber + "\n") + "EMail: " + mAsyncTask.emailAddress + "\n";
            }

            String summary = withStatus + "\n";
            String fileReport = summary + "Files:\n\n" + mAsyncTask.fileLog;
            String mailBody;
            boolean clearLogs;
            // A successful run outside debug mode sends only the summary and file list. A failed
            // or debug run adds every Logger2 error and log line, copied while holding each list's
            // lock, and marks both lists to be cleared.
            if (!AppResources.getBoolean(R.string.prefs_Debug) && status.equalsIgnoreCase("ok")) {
                mailBody = summary + "Files:\n\n" + mAsyncTask.fileLog;
                clearLogs = false;
            } else {
                String errorText = "Errors:\n";
                synchronized (Logger2.errors) {
                    try {
                        Iterator it = Logger2.errors.iterator();
                        while (it.hasNext()) {
                            errorText = errorText + ((String) it.next());
                        }
                    } catch (Exception e) {
                        errorText = errorText + e.toString();
                    }
                }

                String logText = errorText + "\nLogs:\n";
                synchronized (Logger2.logs) {
                    try {
                        Iterator it = Logger2.logs.iterator();
                        while (it.hasNext()) {
                            logText = logText + ((String) it.next());
                        }
                    } catch (Exception e) {
                        logText = logText + e.toString();
                    }
                }

                mailBody = summary + "Files:\n\n" + mAsyncTask.fileLog + "\n\nDebug log:\n\n" + logText;
                clearLogs = true;
            }

            // The same "{url}" replacement runs on the mail body and on fileReport, so both the
            // e-mail and the written logs show the real gallery link.
            if (map != null && map.containsKey("url")) {
                mailBody = mailBody.replace("{url}", (CharSequence) map.get("url"));
            }

            if (map != null && map.containsKey("url")) {
                fileReport = fileReport.replace("{url}", (CharSequence) map.get("url"));
            }

            // The Upload.txt content is fileReport, plus the Logger2 errors and logs when the
            // status is not "ok". The file is overwritten, not appended, because the FileWriter
            // append flag is false.
            if (mAsyncTask.storedTask != null) {
                String fileContent;
                if (!status.equalsIgnoreCase("ok")) {
                    String errorText = "Errors:\n";
                    synchronized (Logger2.errors) {
                        try {
                            Iterator it = Logger2.errors.iterator();
                            while (it.hasNext()) {
                                errorText = errorText + ((String) it.next());
                            }
                        } catch (Exception e) {
                            errorText = errorText + e.toString();
                        }
                    }

                    String logText = errorText + "\nLogs:\n";
                    synchronized (Logger2.logs) {
                        try {
                            Iterator it = Logger2.logs.iterator();
                            while (it.hasNext()) {
                                logText = logText + ((String) it.next());
                            }
                        } catch (Exception e) {
                            logText = logText + e.toString();
                        }
                    }

                    fileContent = fileReport + "\n\nDebug log:\n\n" + logText;
                    clearLogs = true;
                } else {
                    fileContent = fileReport;
                }

                File file = new File(mAsyncTask.storedTask.str_FolderLocation, "Upload.txt");
                try {
                    // The writer is closed on both the normal path and the error path. A failure
                    // while closing is added to the write error as a suppressed exception, and an
                    // IOException is only printed.
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file.getPath(), false));
                    try {
                        bufferedWriter.write(fileContent);
                        bufferedWriter.close();
                    } catch (Throwable writeError) {
                        try {
                            bufferedWriter.close();
                        } catch (Throwable closeError) {
                            writeError.addSuppressed(closeError);
                        }
                        throw writeError;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Clearing waits until the mail body and Upload.txt have both copied the lists.
            // Clearing earlier would strip the debug log from whichever one was built later.
            if (clearLogs) {
                synchronized (Logger2.errors) {
                    try {
                        Logger2.errors.clear();
                    } catch (Exception e) {
                    }
                }

                synchronized (Logger2.logs) {
                    try {
                        Logger2.logs.clear();
                    } catch (Exception e) {
                    }
                }
            }

            // The report is written with Logger2.writeLogFile to the configured log path. The
            // setting sendMode then decides whether it is also mailed. Mode 1 mails only when map
            // is null or the status is not "ok". Mode 2 mails unless both hold. Mode 3 always
            // mails. Any other mode keeps the default: mail in debug mode or when map is non-null.
            // Example: mode 1, a map and "ok" give no mail.
            if (AppResources.getBoolean(R.string.prefs_Active_UploadLog)) {
                Logger2.writeLogFile(logTag + "+UploadLog", fileReport, Uri.parse(AppResources.getString(R.string.prefs_LogPath)), MyApplication.appContext);
                AppResources.getBoolean(R.string.prefs_Debug);
                boolean sendLog;
                if (!AppResources.getBoolean(R.string.prefs_Debug) && map == null) {
                    sendLog = false;
                } else {
                    sendLog = true;
                }

                int sendMode = AppResources.getInt(R.string.prefs_UploadLog_Mode);
                if (sendMode != 1) {
                    if (sendMode != 2) {
                        if (sendMode == 3) {
                            sendLog = true;
                        }
                    } else if (map == null && !status.equalsIgnoreCase("ok")) {
                        sendLog = false;
                    } else {
                        sendLog = true;
                    }
                } else if (map == null || !status.equalsIgnoreCase("ok")) {
                    sendLog = true;
                } else {
                    sendLog = false;
                }

                // Mailing also needs the e-mail option on and a recipient containing "@". Success
                // or failure is published as a status message and then held for delayMs.
                if (AppResources.getBoolean(R.string.prefs_UploadLog_EMail) && sendLog && AppResources.getString(R.string.prefs_UploadLog_To).contains("@")) {
                    if (EmailSender.send(AppResources.getString(R.string.prefs_UploadLog_To), "PixQR UploadLog: " + galleryName + " - " + mAsyncTask.uploadStatus + " - " + timeStamp + " - " + status, mailBody, MyApplication.appContext.getPackageName())) {
                        mAsyncTask.publishProgress(new String[]{"UploadLog sent to: " + AppResources.getString(R.string.prefs_UploadLog_To)});
                    } else {
                        mAsyncTask.publishProgress(new String[]{"Failed sending UploadLog to: " + AppResources.getString(R.string.prefs_UploadLog_To)});
                    }

                    Thread.sleep(delayMs);
                }

            }
        } catch (InterruptedException e) {
            Logger2.error(logTag + "+UploadLog", "InterruptedException", e);
        } catch (Exception e) {
            Logger2.error(logTag + "+UploadLog", "Exception", e);
        }
    }

    /**
     * Decodes a photo, turns it upright from its EXIF orientation, and unless the type is 501
     * draws the configured watermark on a copy. It returns the copy, or for 501 the rotated photo
     * itself, or null when the photo cannot be decoded.
     */
    public static Bitmap loadBitmapWithWatermark(File file) {
        // A failed decode returns null at once. The caller retries once and then copies the
        // original file unchanged.
        Bitmap decodeFile = BitmapFactory.decodeFile(file.getPath());
        if (decodeFile == null) {
            return null;
        }
        try {
            // A photo without the EXIF Orientation tag counts as 1, which needs no turn.
            int orientation = new ExifInterface(file.getPath()).getAttributeInt("Orientation", 1);
            Logger2.debug("EXIF", "Path: " + file.getPath());
            Logger2.debug("EXIF", "Orientation: " + orientation);
            Logger2.debug("EXIF", "Bitmap (w): " + decodeFile.getWidth());
            Logger2.debug("EXIF", "Bitmap (h): " + decodeFile.getHeight());
            // Orientation 6 turns 90 degrees, 3 turns 180, and 8 turns 270; any other value leaves
            // the decoded bitmap as it is.
            Matrix rotation = new Matrix();
            if (orientation == 6) {
                rotation.postRotate(90.0f);
            } else if (orientation == 3) {
                rotation.postRotate(180.0f);
            } else if (orientation == 8) {
                rotation.postRotate(270.0f);
            }
            // Only the EXIF orientations 6, 3 and 8 need the image turned upright
            if (orientation == 6 || orientation == 3 || orientation == 8) {
                // A 90 or 270 degree turn swaps the sides, for example 4000x3000 becomes
                // 3000x4000. Every later size and position uses the turned size.
                decodeFile = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), rotation, true);
                Logger2.debug("EXIF", "Bitmap rotated (w): " + decodeFile.getWidth());
                Logger2.debug("EXIF", "Bitmap rotated (h): " + decodeFile.getHeight());
            }
        } catch (Exception e) {
            // When EXIF cannot be read or the turn fails, the photo goes on unturned.
            Logger2.error("EXIF", "Error while rotating target imager", e);
        }

        if (AppResources.getInt(R.string.wm_Mode) == 501) {
            Logger2.debug("EXIF", "Returning just recompressed image");
            return decodeFile;
        }
        int width = decodeFile.getWidth();
        int height = decodeFile.getHeight();
        // The photo is drawn onto a new ARGB_8888 bitmap of the same size. Paint flag 7 combines
        // anti-alias (1), bitmap filtering (2) and dither (4); the same paint later draws the
        // watermark with the chosen alpha.
        Bitmap createBitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(7);
        Canvas canvas = new Canvas(createBitmap2);
        canvas.drawBitmap(decodeFile, 0.0f, 0.0f, paint);
        // uploadChecked checks that this file exists before calling here, except for mode 501,
        // which returned above.
        Bitmap decodeFile2 = BitmapFactory.decodeFile(AppResources.getString(R.string.prefs_PathToWatermark));
        float scale;
        // Types below 100 use wm_Scale as a fixed percentage, for example 50 gives 0.5. Types 100
        // to 199 fit the watermark to the tighter image side and then apply that percentage.
        // Example: a 4000x3000 photo with a 1000x500 watermark gives ratios 4 and 6, and zoom 0.5
        // gives scale 2.0, a 2000x1000 mark. Types 200 and up keep the watermark's own size.
        if (AppResources.getInt(R.string.wm_Mode) < 100) {
            scale = AppResources.getInt(R.string.wm_Scale) / 100.0f;
        } else if (AppResources.getInt(R.string.wm_Mode) >= 100 && AppResources.getInt(R.string.wm_Mode) < 200) {
            float zoom = AppResources.getInt(R.string.wm_Scale) / 100.0f;
            float widthRatio = ((float) width) / decodeFile2.getWidth();
            float heightRatio = ((float) height) / decodeFile2.getHeight();
            if (widthRatio < heightRatio) {
                scale = widthRatio * zoom;
            } else {
                scale = heightRatio * zoom;
            }
        } else {
            int watermarkType = AppResources.getInt(R.string.wm_Mode);
            scale = 1.0f;
            // Portrait images get the vertical watermark or a rotated copy of the normal one
            if (watermarkType >= 200 && AppResources.getInt(R.string.wm_Mode) < 300 && createBitmap2.getWidth() < createBitmap2.getHeight()) {
                // Type 202 uses the second watermark file for portrait photos when that file
                // exists. Other portrait cases in 200 to 299 turn the first watermark by 270
                // degrees; if that turn fails, the unturned one is used.
                if (new File(AppResources.getString(R.string.prefs_PathToWatermark2nd)).exists() && AppResources.getInt(R.string.wm_Mode) == 202) {
                    decodeFile2 = BitmapFactory.decodeFile(AppResources.getString(R.string.prefs_PathToWatermark2nd));
                } else {
                    try {
                        Matrix watermarkRotation = new Matrix();
                        watermarkRotation.postRotate(270.0f);
                        decodeFile2 = Bitmap.createBitmap(decodeFile2, 0, 0, decodeFile2.getWidth(), decodeFile2.getHeight(), watermarkRotation, true);
                    } catch (Exception e) {
                        Logger2.error("EXIF", "Error while rotating Watermark", e);
                    }
                }
            }
        }
        Matrix matrix6 = new Matrix();
        matrix6.postScale(scale, scale);
        // Mapping the watermark bounds through the scale-only matrix gives its drawn size. The
        // translations below use that size to place it in photo pixels, after scaling.
        RectF rectF = new RectF(0.0f, 0.0f, (float) decodeFile2.getWidth(), (float) decodeFile2.getHeight());
        matrix6.mapRect(rectF);
        // The watermark type also selects the position on a 3x3 grid; types above 200 are centred
        int position = AppResources.getInt(R.string.wm_Mode);
        if (position > 200) {
            position = 5;
        }
        // Types 101 to 200 lose 100 before the grid lookup, so 103 and 3 both mean top right. The
        // cells run 1 to 9 row by row from the top-left. Type 200 becomes 100, and like 0 it falls
        // to the default, which is the centre.
        switch (position > 100 ? position - 100 : position) {
            case 1:
                matrix6.postTranslate(0.0f, 0.0f);
                break;
            case 2:
                // width / 2 is integer division, so an odd width such as 3001 centres on 1500.
                matrix6.postTranslate(((float) (width / 2)) - (rectF.width() / 2.0f), 0.0f);
                break;
            case 3:
                matrix6.postTranslate(((float) width) - rectF.width(), 0.0f);
                break;
            case 4:
                matrix6.postTranslate(0.0f, ((float) (height / 2)) - (rectF.height() / 2.0f));
                break;
            case 5:
                matrix6.postTranslate(((float) (width / 2)) - (rectF.width() / 2.0f), ((float) (height / 2)) - (rectF.height() / 2.0f));
                break;
            case 6:
                matrix6.postTranslate(((float) width) - rectF.width(), ((float) (height / 2)) - (rectF.height() / 2.0f));
                break;
            case 7:
                matrix6.postTranslate(0.0f, ((float) height) - rectF.height());
                break;
            case 8:
                matrix6.postTranslate(((float) (width / 2)) - (rectF.width() / 2.0f), ((float) height) - rectF.height());
                break;
            case 9:
                matrix6.postTranslate(((float) width) - rectF.width(), ((float) height) - rectF.height());
                break;
            default:
                matrix6.postTranslate(((float) (width / 2)) - (rectF.width() / 2.0f), ((float) (height / 2)) - (rectF.height() / 2.0f));
                break;
        }
        // Opacity is a percentage scaled to 0 to 255, for example 40 gives 102.
        paint.setAlpha((AppResources.getInt(R.string.wm_Opacity) * 255) / 100);
        canvas.drawBitmap(decodeFile2, matrix6, paint);
        // The watermark bitmap is recycled after drawing; only the new composed bitmap is
        // returned.
        decodeFile2.recycle();
        return createBitmap2;
    }

    /**
     * By default the SmugMug gallery is created with publicFlag FALSE.
     */
    public UploadTask() {
        this(Boolean.FALSE);
    }

    public UploadTask(Boolean bool) {
        this.publicFlag = bool;
    }

    /**
     * Entry point run from doInBackground. A licence reply other than "ok", or an exception from
     * the check, returns a "chk failed" message before any gallery work starts. Otherwise it
     * returns the result of uploadChecked.
     */
    public final String uploadFiles(File... files) {
        String tag = logTag;

        // Sets the shared static delay for this run and for any other instance that reads it
        // later.
        if (AppResources.getBoolean(R.string.prefs_Debug)) {
            delayMs = 1500;
        } else {
            delayMs = 400;
        }

        long startTime = System.currentTimeMillis();
        this.fileLog = "Files to process:\n";
        for (int index = 0; index < files.length; index++) {
            File file = files[index];
            this.fileLog += file.getName() + "\n";
        }

        this.fileLog += "Processing:\n";
        try {
            // The licence check is given the number of files.
            String reply = FileUtil.checkLicense(files.length, 1, "AsyncRunner", null);
            Logger2.info(tag, "licCheck doInBackground: " + reply);
            if (!reply.equalsIgnoreCase("ok")) {
                return "chk failed => Reply: " + reply;
            }
        } catch (Exception e) {
            return "chk failed => Exception: " + e.getMessage();
        }
        return uploadChecked(files, startTime);
    }

    /** The run after a passed licence check: gallery, pictures, messages, log and the files' moves. */
    public final String uploadChecked(File[] files, long startTime) {
        String tag = logTag;

        if (AppResources.getInt(R.string.prefs_GalleryType) == 2) {
            publishProgress(new String[]{"Creating gallery: " + AppResources.getString(R.string.prefs_ShootProof_GalleryName)});
        } else if (AppResources.getInt(R.string.prefs_GalleryType) == 3) {
            publishProgress(new String[]{"Creating gallery: " + AppResources.getString(R.string.prefs_SmugMug_GalleryName)});
        } else {
            publishProgress(new String[]{"Creating gallery"});
        }

        // The original file list is kept so that, after watermarked copies are uploaded, SMS,
        // moving and deleting act on the originals again.
        File[] oFiles = (File[]) files.clone();
        ArrayList arrayList = new ArrayList();
        File[] workFiles;
        // A non-zero watermark mode writes each photo as a JPEG into the Watermark folder under
        // its own name. A copy that already exists there is reused without redrawing. Mode 501
        // only turns and recompresses, so it needs no watermark file.
        if (AppResources.getInt(R.string.wm_Mode) != 0) {
            publishProgress(new String[]{"Processing images: " + files.length});
            if (!new File(AppResources.getString(R.string.prefs_PathToWatermark)).exists() && AppResources.getInt(R.string.wm_Mode) != 501) {
                return "Watermark file not set";
            }
            Logger2.info(tag, "apply Watermark, override file list: " + files.length);
            int length = files.length;
            for (File source : files) {
                // The count shown is the number of photos not yet handled before this one. For
                // example, with 3 photos it reads 3, 2, then 1.
                publishProgress(new String[]{"Processing images: " + length});
                File watermarkFolder = new File(AppResources.userFile("Watermark", false).getPath());
                File target = new File(watermarkFolder, source.getName());
                if (target.exists()) {
                    arrayList.add(target);
                    target.deleteOnExit();
                    length--;
                } else {
                    MyApplication.appContext.getResources();
                    Bitmap watermarked = loadBitmapWithWatermark(source);
                    if (watermarked != null) {
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(target.getPath());
                            try {
                                watermarked.compress(Bitmap.CompressFormat.JPEG, AppResources.getInt(R.string.wm_Quality), fileOutputStream);
                                arrayList.add(target);
                                target.deleteOnExit();
                                Logger2.info(tag, "Watermark available (A): " + target.exists() + " - " + target.getPath());
                                fileOutputStream.close();
                            } catch (Throwable writeError) {
                                try {
                                    fileOutputStream.close();
                                } catch (Throwable closeError) {
                                    writeError.addSuppressed(closeError);
                                }
                                throw writeError;
                            }
                        } catch (IOException e) {
                            Logger2.error(tag + "+doInBackground", "Watermark Compress A exception", e);
                            // This loop runs before the try block of the gallery stage, so the
                            // RuntimeException leaves uploadChecked without a result message.
                            throw new RuntimeException(e);
                        }
                    } else {
                        Logger2.info(tag, "bmp == NULL - retry: " + source.getPath());
                        MyApplication.appContext.getResources();
                        Bitmap retried = loadBitmapWithWatermark(source);
                        if (retried != null) {
                            Logger2.info(tag, "bmp != NULL - SUCCESS AFTER retry (B): " + source.getPath());
                            try {
                                FileOutputStream fileOutputStream2 = new FileOutputStream(target.getPath());
                                try {
                                    retried.compress(Bitmap.CompressFormat.JPEG, AppResources.getInt(R.string.wm_Quality), fileOutputStream2);
                                    arrayList.add(target);
                                    target.deleteOnExit();
                                    Logger2.info(tag, "Watermark available (B): " + target.exists() + " - " + target.getPath());
                                    fileOutputStream2.close();
                                } catch (Throwable writeError) {
                                    try {
                                        fileOutputStream2.close();
                                    } catch (Throwable closeError) {
                                        writeError.addSuppressed(closeError);
                                    }
                                    throw writeError;
                                }
                            } catch (IOException e) {
                                Logger2.error(tag + "+doInBackground", "Watermark Compress B exception", e);
                                throw new RuntimeException(e);
                            }
                        } else {
                            Logger2.error(tag, "bmp == NULL - AFTER retry: " + source.getPath(), null);
                            try {
                                // After a second decode failure the unchanged original is copied,
                                // so the photo is still uploaded, without a watermark.
                                FileUtil.copyFile(source, target);
                                arrayList.add(target);
                                target.deleteOnExit();
                            } catch (IOException e) {
                                Logger2.error(tag + "+doInBackground", "Watermark copy after NULL exception", e);
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    length--;
                }
            }
            // The work list keeps the input order, with one entry per input file.
            workFiles = (File[]) arrayList.toArray(new File[arrayList.size()]);
            Logger2.info(tag, "apply Watermark, override file list after loop: " + workFiles.length);
            publishProgress(new String[]{"Creating gallery"});
        } else {
            workFiles = files;
        }

        ShootProof shootProof = new ShootProof();
        try {
            Map<String, String> map;
            new HashMap<>();
            if (AppResources.getInt(R.string.prefs_GalleryType) == 2) {
                // TransferNow: one transfer holding all files, each uploaded in parts
                TransferNow transferNow = new TransferNow();
                transferNow.apiKey = AppResources.getString(R.string.prefs_TransferNow_ApiKey);
                if (this.galleryParams == null) {
                    this.galleryParams = new GalleryURLParams();
                }
                String password;
                // Password rule, repeated in the SmugMug branch. When QR is on and SMS is off,
                // only QR password mode 2 gives a password: the fixed QR one. Otherwise ShootProof
                // mode 2 gives the manual password, 3 the last four digits of the local number,
                // and 4 the last three. A shorter number is used whole, and any other mode gives
                // an empty password.
                if (AppResources.getBoolean(R.string.prefs_Active_QRCode) && !AppResources.getBoolean(R.string.prefs_Active_SMS)) {
                    if (AppResources.getInt(R.string.prefs_QRCode_PasswordMode) > 1) {
                        if (AppResources.getInt(R.string.prefs_QRCode_PasswordMode) != 2) {
                            password = "";
                        } else {
                            password = AppResources.getString(R.string.prefs_QRCode_Password);
                        }
                    } else {
                        password = "";
                    }
                } else if (AppResources.getInt(R.string.prefs_ShootProof_PasswordMode) > 1) {
                    int passwordMode = AppResources.getInt(R.string.prefs_ShootProof_PasswordMode);
                    if (passwordMode == 2) {
                        password = AppResources.getString(R.string.prefs_ShootProof_PasswordManual);
                    } else if (passwordMode == 3) {
                        password = this.mobileNumber.replace(this.countryCode, "");
                        if (password.length() >= 4) {
                            password = password.substring(password.length() - 4, password.length());
                        }
                    } else if (passwordMode == 4) {
                        password = this.mobileNumber.replace(this.countryCode, "");
                        if (password.length() >= 3) {
                            password = password.substring(password.length() - 3, password.length());
                        }
                    } else {
                        password = "";
                    }
                } else {
                    password = "";
                }

                // One call creates the transfer for all work files. An empty "id" means it failed
                // and skips the part uploads; the check further down then reports the failure.
                map = transferNow.uploadFileList(AppResources.getString(R.string.prefs_ShootProof_GalleryName), password, workFiles);
                if (!map.get("id").equalsIgnoreCase("")) {
                    // Each file is sent part by part, then marked complete, and the whole transfer
                    // is completed only after every file. The progress line shows both counters,
                    // for example "Uploading photo 2 / 5 [3 / 4]".
                    for (int fileIndex = 0; fileIndex < transferNow.lastResult.files.size(); fileIndex++) {
                        TransferNow.FileResult res = transferNow.lastResult.files.get(fileIndex);
                        this.fileLog += res.name + "\n";
                        for (int part = 0; part < res.multipartUpload.parts.size(); part++) {
                            publishProgress(new String[]{"Uploading photo " + (fileIndex + 1) + " / " + transferNow.lastResult.files.size() + " [" + (part + 1) + " / " + res.multipartUpload.parts.size() + "]\n" + res.name});
                            Thread.sleep(10);
                            transferNow.uploadFilePart(res, res.multipartUpload.parts.get(part));
                        }
                        transferNow.completeFile(res);
                    }
                    transferNow.completeTransfer();
                }
            } else if (AppResources.getInt(R.string.prefs_GalleryType) == 3) {
                // SmugMug: photos go up one by one or through the worker pool
                SmugMug smugMug = new SmugMug();
                smugMug.setApiKey(AppResources.getString(R.string.prefs_SmugMug_ApiKey));
                smugMug.setApiKeySecret(AppResources.getString(R.string.prefs_SmugMug_ApiKeySecret));
                smugMug.setAccToken(AppResources.getString(R.string.prefs_SmugMug_AccessToken));
                smugMug.setAccTokenSecret(AppResources.getString(R.string.prefs_SmugMug_AccessTokenSecret));
                smugMug.nick = AppResources.getString(R.string.prefs_SmugMug_Nick);
                smugMug.username = AppResources.getString(R.string.prefs_SmugMug_User);
                smugMug.prefs_debug = AppResources.getBoolean(R.string.prefs_Debug) ? 1 : 0;
                smugMug.prefs_log = AppResources.getBoolean(R.string.prefs_Log) ? 1 : 0;
                smugMug.prefs_multi = AppResources.getInt(R.string.prefs_SmugMug_Multi);
                boolean usePassword = AppResources.getBoolean(R.string.prefs_Active_QRCode);
                String password;
                if (usePassword && !AppResources.getBoolean(R.string.prefs_Active_SMS)) {
                    if (AppResources.getInt(R.string.prefs_QRCode_PasswordMode) > 1) {
                        if (AppResources.getInt(R.string.prefs_QRCode_PasswordMode) != 2) {
                            password = "";
                        } else {
                            password = AppResources.getString(R.string.prefs_QRCode_Password);
                        }
                    } else {
                        password = "";
                    }
                } else if (AppResources.getInt(R.string.prefs_ShootProof_PasswordMode) > 1) {
                    int passwordMode = AppResources.getInt(R.string.prefs_ShootProof_PasswordMode);
                    if (passwordMode == 2) {
                        password = AppResources.getString(R.string.prefs_ShootProof_PasswordManual);
                    } else if (passwordMode == 3) {
                        password = this.mobileNumber.replace(this.countryCode, "");
                        if (password.length() >= 4) {
                            password = password.substring(password.length() - 4, password.length());
                        }
                    } else if (passwordMode == 4) {
                        password = this.mobileNumber.replace(this.countryCode, "");
                        if (password.length() >= 3) {
                            password = password.substring(password.length() - 3, password.length());
                        }
                    } else {
                        password = "";
                    }
                } else {
                    password = "";
                }

                boolean noPhotoGroup;
                // Only group mode 0 drops the search filter. Every other mode uses
                // prefs_SearchFilter as the group name in the folder and gallery prefixes.
                if (AppResources.getInt(R.string.prefs_SearchGroupMode) == 0) {
                    noPhotoGroup = true;
                } else {
                    if (AppResources.getInt(R.string.prefs_SearchGroupMode) != 1) {
                        AppResources.getInt(R.string.prefs_SearchGroupMode);
                    }
                    noPhotoGroup = false;
                }
                String photoGroup = AppResources.getString(R.string.prefs_SearchFilter);
                if (noPhotoGroup) {
                    photoGroup = "";
                }
                AppResources.getString(R.string.prefs_SmugMug_FolderName);
                // Folder and title are built from the prefix for the group, the configured name
                // and the suffix, then trimmed. A blank result falls back to "PixQR" or "Gallery".
                String folderName = (FileUtil.composeName(R.string.prefs_SmugMug_FolderPrefix, photoGroup) + AppResources.getString(R.string.prefs_SmugMug_FolderName)).trim();
                AppResources.getString(R.string.prefs_SmugMug_GalleryName);
                String galleryPrefix = FileUtil.composeName(R.string.prefs_SmugMug_GalleryPrefix, photoGroup);
                String suffix = FileUtil.formatSuffix(this.gallerySuffix);
                String galleryTitle = (galleryPrefix + AppResources.getString(R.string.prefs_SmugMug_GalleryName) + suffix).trim();
                String folder = folderName.equalsIgnoreCase("") ? "PixQR" : folderName;
                String title = galleryTitle.equalsIgnoreCase("") ? "Gallery" : galleryTitle;

                StoredTask storedTask = currentTask;
                if (storedTask != null) {
                    this.galleryParams = storedTask.URLParams;
                }

                GalleryURLParams galleryURLParams = this.galleryParams;
                if (galleryURLParams == null) {
                    this.galleryParams = new GalleryURLParams();
                }

                // The returned map's "id" and "url" drive the rest of the run: an empty id means
                // failure, and the url goes into SMS, e-mail, the QR image, the clipboard and the
                // logs.
                map = smugMug.CreateGallery(this.publicFlag, title, folder, password, AppResources.getString(R.string.prefs_SmugMug_UniqueURL), AppResources.getString(R.string.prefs_SmugMug_Description), AppResources.getString(R.string.prefs_SmugMug_Keywords), AppResources.getString(R.string.prefs_SmugMug_AlbumTemplateUri), this.uploadStatus, this.galleryParams, false);
                if (!map.get("id").equalsIgnoreCase("")) {
                    publishProgress(new String[]{"Preparing Upload"});
                    // The QR image is downloaded, saved as Temp/QR.jpg and added as the last work
                    // file. Any failure only prints the error, and the upload goes on without it.
                    if (AppResources.getBoolean(R.string.prefs_IncludeQRImage) && (AppResources.getBoolean(R.string.prefs_Active_QRCode) || AppResources.getBoolean(R.string.prefs_Active_Display))) {
                        // Adds a QR code image of the gallery URL to the upload
                        try {
                            Bitmap qrBitmap = BitmapDownloader.fromUrl(map.get("url"));
                            File qrFile = new File(AppResources.userFile("Temp", false), "QR.jpg");
                            FileOutputStream fileOutputStream3 = new FileOutputStream(qrFile.getPath());
                            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream3);
                            fileOutputStream3.close();
                            FileUtil.scanFile(qrFile);
                            int count = workFiles.length;
                            File[] withQr = new File[count + 1];
                            System.arraycopy(workFiles, 0, withQr, 0, workFiles.length);
                            withQr[count] = qrFile;
                            workFiles = withQr;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // These worker lists are static, so clearing them here also drops the state of
                    // any other SmugMug upload running at the same time.
                    UploadWorker.pending.clear();
                    UploadWorker.failed.clear();
                    // The worker count comes from prefs_SmugMug_Multi, and 0 still sizes the pool
                    // to one thread.
                    int coreThreads = AppResources.getInt(R.string.prefs_SmugMug_Multi);
                    int maxThreads = AppResources.getInt(R.string.prefs_SmugMug_Multi);
                    if (coreThreads == 0) {
                        coreThreads = 1;
                    }
                    if (maxThreads == 0) {
                        maxThreads = 1;
                    }

                    // A new pool is built for each SmugMug upload, but it uses the same static
                    // queue and handler as the shared pool. A worker setting of 0 still gives one
                    // thread, though in that case every file is uploaded inline below and this
                    // pool gets no work. Its threads end after 3 seconds idle, so no pool outlives
                    // its upload.
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(coreThreads, maxThreads, 3, TimeUnit.SECONDS, taskQueue, serialExecutor);
                    threadPoolExecutor.allowCoreThreadTimeOut(true);
                    int total = workFiles.length;
                    for (int index = 0; index < total; index++) {
                        File file = workFiles[index];
                        // With Multi at 0, each photo is uploaded here in order, and the first
                        // failure returns the SmugMug fail reason. Otherwise each photo gets an
                        // UploadWorker, which is added to pending and posted through mainHandler
                        // with the pool.
                        if (AppResources.getInt(R.string.prefs_SmugMug_Multi) == 0) {
                            this.fileLog += workFiles[index].getName() + "\n";
                            publishProgress(new String[]{"Uploading photo " + (index + 1) + " / " + workFiles.length + "\n" + workFiles[index].getName()});
                            Thread.sleep(10);
                            if (!smugMug.uploadPhoto(workFiles[index], index + 1, workFiles.length, this)) {
                                publishProgress(new String[]{"Failure uploading photo"});
                                this.resultMessage = "Failure uploading photo - ";
                                this.resultMessage += smugMug.getFailReason();
                                Logger2.error(tag + "+doInBackground" + "+#", this.resultMessage, null);
                                return this.resultMessage;
                            }
                        } else {
                            this.fileLog += workFiles[index].getName() + "\n";
                            UploadWorker uploadWorker = new UploadWorker();
                            uploadWorker.smugMug = smugMug;
                            uploadWorker.task = this;
                            uploadWorker.index = index + 1;
                            uploadWorker.total = workFiles.length;
                            UploadWorker.pending.add(uploadWorker);
                            this.mainHandler.post(new UploadRunnable(uploadWorker, file, threadPoolExecutor));
                        }
                    }
                    // Wait for the pool, reporting whenever the remaining count drops
                    int lastReported = 1000000;
                    while (true) {
                        List list = UploadWorker.pending;
                        if (list.size() <= 0) {
                            List failedList = UploadWorker.failed;
                            // Any entry in failed turns the run into a failure such as "Failure
                            // uploading photos - 2 failed". The gallery then stays created, but no
                            // messages are sent and no files are moved.
                            if (failedList.size() > 0) {
                                this.resultMessage = "Failure uploading photos - ";
                                this.resultMessage += failedList.size() + " failed";
                                return this.resultMessage;
                            }
                            break;
                        }
                        Thread.sleep(10);
                        if (lastReported > list.size()) {
                            lastReported = list.size();
                            publishProgress(new String[]{lastReported + " photos remaining"});
                        }
                    }
                }
            } else {
                // ShootProof; sendUploadLog reads galleryParams, so a fresh set stands in when none came
                if (this.galleryParams == null) {
                    this.galleryParams = new GalleryURLParams();
                }
                // The token is refreshed and the studio info fetched before the gallery is
                // created. The password is set before any photo goes up, and a failed set returns
                // the ShootProof fail reason.
                shootProof.refreshToken();
                shootProof.getStudioInfo();
                map = shootProof.createGallery(AppResources.getString(R.string.prefs_ShootProof_GalleryName));
                // In this branch an active QR setting alone selects the QR password, whatever the
                // SMS setting. A password that comes out empty is never sent.
                if (!AppResources.getBoolean(R.string.prefs_Active_QRCode)) {
                    if (AppResources.getInt(R.string.prefs_ShootProof_PasswordMode) > 1) {
                        int passwordMode = AppResources.getInt(R.string.prefs_ShootProof_PasswordMode);
                        String password;
                        if (passwordMode == 2) {
                            password = AppResources.getString(R.string.prefs_ShootProof_PasswordManual);
                        } else if (passwordMode == 3) {
                            password = this.mobileNumber.replace(this.countryCode, "");
                            if (password.length() >= 4) {
                                password = password.substring(password.length() - 4, password.length());
                            }
                        } else if (passwordMode == 4) {
                            password = this.mobileNumber.replace(this.countryCode, "");
                            if (password.length() >= 3) {
                                password = password.substring(password.length() - 3, password.length());
                            }
                        } else {
                            password = "";
                        }
                        if (!password.equalsIgnoreCase("")) {
                            if (!shootProof.setPassword(password)) {
                                publishProgress(new String[]{"Failure setting password"});
                                this.resultMessage = "Failure setting password - ";
                                this.resultMessage = this.resultMessage + shootProof.getFailReason();
                                return this.resultMessage;
                            }
                        } else {
                            Logger2.info(tag + "+doInBackground", "Password empty, so do not set password");
                        }
                    }
                } else if (AppResources.getInt(R.string.prefs_QRCode_PasswordMode) > 1) {
                    String password;
                    if (AppResources.getInt(R.string.prefs_QRCode_PasswordMode) != 2) {
                        password = "";
                    } else {
                        password = AppResources.getString(R.string.prefs_QRCode_Password);
                    }
                    if (!password.equalsIgnoreCase("")) {
                        if (!shootProof.setPassword(password)) {
                            publishProgress(new String[]{"Failure setting password"});
                            this.resultMessage = "Failure setting password - ";
                            this.resultMessage = this.resultMessage + shootProof.getFailReason();
                            return this.resultMessage;
                        }
                    } else {
                        Logger2.info(tag + "+doInBackground", "Password empty, so do not set password");
                    }
                }
            }

            // Every gallery type reaches this check. A failed creation skips the uploads,
            // messages, file actions and log, but the Temp clearing and timing below still run.
            if (map.get("id").equalsIgnoreCase("")) {
                publishProgress(new String[]{"Failure creating gallery"});
                this.resultMessage = "Failure creating gallery";
            } else {
                // Types 2 and 3 uploaded their photos above and only record the first work file as
                // the cover here. Only type 1 uploads ShootProof photos here, so any other type
                // besides 2 and 3 leaves coverPath blank.
                if (AppResources.getInt(R.string.prefs_GalleryType) != 1) {
                    if (AppResources.getInt(R.string.prefs_GalleryType) == 2) {
                        if (AppResources.getInt(R.string.prefs_ShootProof_CoverMode) == 2) {
                            new File(AppResources.getString(R.string.prefs_ShootProof_PathToCover)).getAbsolutePath();
                        }

                        for (int index = 0; index < workFiles.length; index++) {
                            if (index == 0) {
                                if (AppResources.getInt(R.string.prefs_ShootProof_CoverMode) == 1) {
                                    workFiles[index].getAbsolutePath();
                                }

                                this.coverPath = workFiles[index].getAbsolutePath();
                            }
                        }
                        publishProgress(new String[]{"Upload finished"});
                    } else if (AppResources.getInt(R.string.prefs_GalleryType) == 3) {
                        if (AppResources.getInt(R.string.prefs_ShootProof_CoverMode) == 2) {
                            new File(AppResources.getString(R.string.prefs_ShootProof_PathToCover)).getAbsolutePath();
                        }

                        for (int index = 0; index < workFiles.length; index++) {
                            if (index == 0) {
                                if (AppResources.getInt(R.string.prefs_ShootProof_CoverMode) == 1) {
                                    workFiles[index].getAbsolutePath();
                                }

                                this.coverPath = workFiles[index].getAbsolutePath();
                            }
                        }
                        publishProgress(new String[]{"Upload finished"});
                    }
                } else {
                    // ShootProof uploads the cover and the photos here
                    if (AppResources.getInt(R.string.prefs_ShootProof_CoverMode) == 2) {
                        File coverFile = new File(AppResources.getString(R.string.prefs_ShootProof_PathToCover));
                        this.fileLog += "Cover: " + coverFile.getName() + "\n\n";
                        coverFile.getName();
                        if (coverFile.exists()) {
                            publishProgress(new String[]{"Uploading cover\n" + coverFile.getName()});
                            coverFile.getAbsolutePath();
                            Thread.sleep(10);
                            if (!shootProof.uploadGalleryCover(coverFile)) {
                                publishProgress(new String[]{"Failure uploading cover"});
                                this.resultMessage = "Failure uploading cover - ";
                                this.resultMessage = this.resultMessage + shootProof.getFailReason();
                                return this.resultMessage;
                            }
                        } else {
                            publishProgress(new String[]{"Cover image does not exist!!!\n" + coverFile.getName()});
                            coverFile.getAbsolutePath();
                            Thread.sleep(delayMs);
                        }
                    }
                    for (int index = 0; index < workFiles.length; index++) {
                        if (index == 0) {
                            // Cover mode 1 uploads the first photo as the cover. The loop then
                            // uploads it again as an ordinary photo.
                            if (AppResources.getInt(R.string.prefs_ShootProof_CoverMode) == 1) {
                                publishProgress(new String[]{"Uploading first image as cover \n" + workFiles[index].getName()});
                                this.fileLog += "Cover (first image): " + workFiles[index].getName() + "\n\n";
                                workFiles[index].getName();
                                workFiles[index].getAbsolutePath();
                                Thread.sleep(10);
                                if (!shootProof.uploadGalleryCover(workFiles[index])) {
                                    publishProgress(new String[]{"Failure uploading cover"});
                                    this.resultMessage = "Failure uploading cover - ";
                                    this.resultMessage = this.resultMessage + shootProof.getFailReason();
                                    return this.resultMessage;
                                }
                            }
                            this.coverPath = workFiles[index].getAbsolutePath();
                        }
                        this.fileLog += workFiles[index].getName() + "\n";
                        publishProgress(new String[]{"Uploading photo " + (index + 1) + " / " + workFiles.length + "\n" + workFiles[index].getName()});
                        Thread.sleep(10);
                        if (!shootProof.uploadPhoto(workFiles[index])) {
                            publishProgress(new String[]{"Failure uploading photo"});
                            this.resultMessage = "Failure uploading photo - ";
                            this.resultMessage = this.resultMessage + shootProof.getFailReason();
                            return this.resultMessage;
                        }
                    }
                    publishProgress(new String[]{"Upload finished"});
                }

                // Keep a copy of the cover image in the Temp folder
                File coverSource = new File(this.coverPath);
                File coverCopy = new File(AppResources.userFile("Temp", false), coverSource.getName());
                // The copy is made before the watermark copies are deleted below, because
                // coverPath may point at one of them.
                FileUtil.copyFile(coverSource, coverCopy);
                this.coverPath = coverCopy.getAbsolutePath();
                // Deleting the watermark copies and restoring the original list makes SMS, moving
                // and deleting act on the user's files. A QR image appended in this mode is
                // dropped from the list along with them.
                if (AppResources.getInt(R.string.wm_Mode) != 0) {
                    Logger2.info(tag, "delete files with Watermark, restore original references");
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        FileUtil.deleteFile((File) it.next(), true);
                    }

                    workFiles = (File[]) oFiles.clone();
                }
                if (AppResources.getBoolean(R.string.prefs_Active_SMS)) {
                    // The SMS is skipped when QR is on, the ShootProof password mode is 3 or
                    // higher, and the number is at most 8 characters, for example "12345678". A
                    // failed send returns before the after-upload step, so the added note says the
                    // files were left in place.
                    if (AppResources.getBoolean(R.string.prefs_Active_QRCode) && (AppResources.getInt(R.string.prefs_ShootProof_PasswordMode) > 2 && this.mobileNumber.length() <= 8)) {
                        publishProgress(new String[]{"Skipping SMS, showing QR Code"});
                    } else {
                        if (!MessageBird.SendViaMessageBird(AppResources.getString(R.string.prefs_MessageBird_Sender), this.mobileNumber, this.countryCode, AppResources.getString(R.string.prefs_MessageBird_Text), map.get("url"))) {
                            String smsFailure = "Failed sending SMS to: " + this.mobileNumber + MessageBird.MessageBird_RemainingBalance;
                            if (AppResources.getInt(R.string.prefs_AfterUpload) == 3) {
                                smsFailure = smsFailure + "\n\nPhotos have not been deleted.";
                            }

                            if (AppResources.getInt(R.string.prefs_AfterUpload) == 2) {
                                smsFailure = smsFailure + "\n\nPhotos have not been moved.";
                            }

                            if (AppResources.getInt(R.string.prefs_AfterUpload) == 4) {
                                smsFailure = smsFailure + "\n\nPhotos have not been moved and cleared.";
                            }

                            if (AppResources.getInt(R.string.prefs_AfterUpload) == 5) {
                                smsFailure = smsFailure + "\n\nPhotos have not been deleted and cleared.";
                            }

                            publishProgress(new String[]{smsFailure});
                            return smsFailure;
                        }
                        publishProgress(new String[]{"SMS sent to: " + this.mobileNumber + MessageBird.MessageBird_RemainingBalance});
                    }
                    Thread.sleep(delayMs);
                }
                // The e-mail needs the option on and an address containing "@". The body is the
                // SMS text with "{url}" replaced by the gallery link. For SmugMug the subject is
                // galleryParams.str_GalleryName. A failed send returns before any file is moved.
                if (AppResources.getBoolean(R.string.prefs_Active_EMail) && this.emailAddress.contains("@")) {
                    String mailSubject = AppResources.getString(R.string.prefs_ShootProof_GalleryName);
                    if (mailSubject.equalsIgnoreCase("")) {
                        mailSubject = "PixQR Gallery";
                    }

                    if (AppResources.getInt(R.string.prefs_GalleryType) == 3) {
                        if (map.containsKey("GalleryName")) {
                            mailSubject = map.get("GalleryName");
                        }

                        mailSubject = this.galleryParams.str_GalleryName;
                    }
                    if (!EmailSender.send(this.emailAddress, mailSubject, AppResources.getString(R.string.prefs_MessageBird_Text).replace("{url}", map.get("url")), MyApplication.appContext.getPackageName())) {
                        String mailFailure = "Failed sending EMail to: " + this.emailAddress;
                        if (AppResources.getInt(R.string.prefs_AfterUpload) == 3) {
                            mailFailure = mailFailure + "\n\nPhotos have not been deleted.";
                        }

                        if (AppResources.getInt(R.string.prefs_AfterUpload) == 2) {
                            mailFailure = mailFailure + "\n\nPhotos have not been moved.";
                        }

                        if (AppResources.getInt(R.string.prefs_AfterUpload) == 4) {
                            mailFailure = mailFailure + "\n\nPhotos have not been moved and cleared.";
                        }

                        if (AppResources.getInt(R.string.prefs_AfterUpload) == 5) {
                            mailFailure = mailFailure + "\n\nPhotos have not been deleted and cleared.";
                        }

                        publishProgress(new String[]{mailFailure});
                        return mailFailure;
                    }
                    publishProgress(new String[]{"EMail sent to: " + this.emailAddress});

                    Thread.sleep(delayMs);
                }
                // After-upload modes: 2 moves the files to Sent, 3 deletes them, 4 moves them and
                // 5 deletes them. Modes 4 and 5 also delete tempFiles when no currentTask is set.
                // Any other value leaves the files where they are.
                int afterUploadMode = AppResources.getInt(R.string.prefs_AfterUpload);
                if (afterUploadMode == 3) {
                    Logger2.info(tag, "delete files");
                    for (int index = 0; index < workFiles.length; index++) {
                        FileUtil.deleteFile(workFiles[index], true);
                    }
                } else if (AppResources.getInt(R.string.prefs_AfterUpload) == 2) {
                    Logger2.info(tag, "move files to Sent folder");
                    for (int index = 0; index < workFiles.length; index++) {
                        File sentFile = new File(AppResources.userFile("Sent", false), workFiles[index].getName());
                        FileUtil.moveFile(workFiles[index], sentFile);
                    }
                } else if (AppResources.getInt(R.string.prefs_AfterUpload) == 4) {
                    Logger2.info(tag, "move files to Sent folder & clear");
                    for (int index = 0; index < workFiles.length; index++) {
                        File sentFile = new File(AppResources.userFile("Sent", false), workFiles[index].getName());
                        FileUtil.moveFile(workFiles[index], sentFile);
                    }
                    if (currentTask == null) {
                        for (int index = 0; index < this.tempFiles.size(); index++) {
                            FileUtil.deleteFile((File) this.tempFiles.get(index), true);
                        }
                    }
                } else if (AppResources.getInt(R.string.prefs_AfterUpload) == 5) {
                    Logger2.info(tag, "delete files & clear");
                    for (int index = 0; index < workFiles.length; index++) {
                        FileUtil.deleteFile(workFiles[index], true);
                    }
                    if (currentTask == null) {
                        for (int index = 0; index < this.tempFiles.size(); index++) {
                            FileUtil.deleteFile((File) this.tempFiles.get(index), true);
                        }
                    }
                }
                // Called only here, after the messages and file actions, so the report reflects a
                // completed upload.
                sendUploadLog(map, "ok", this);
                if (AppResources.getBoolean(R.string.prefs_Active_Clipboard)) {
                    ((ClipboardManager) MyApplication.appContext.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Gallery URL", map.get("url")));
                    publishProgress(new String[]{"Gallery URL copied to clipboard"});
                    Thread.sleep(delayMs);
                }
                this.lastResultMap = map;

                this.resultMessage = "ok";
            }

            // Temp is cleared only on paths that reach here, including a failed gallery creation;
            // the early failure returns above skip it. excludedPath is static, so it is set just
            // before clearFolder and reset to "none" right after.
            Thread.sleep(delayMs);
            // Clear the Temp folder except for the cover copy
            FileUtil.excludedPath = this.coverPath;
            FileUtil.clearFolder("Temp");
            FileUtil.excludedPath = "none";
            // Milliseconds become seconds, for example 83500 ms gives 83.5.
            double elapsed = ((double) (System.currentTimeMillis() - startTime)) / 1000.0d;
            if (AppResources.getBoolean(R.string.prefs_Debug)) {
                publishProgress(new String[]{"Elapsed (s): " + elapsed});
                // In debug mode a SmugMug run sends the elapsed time through a newly configured
                // client's SendLog.
                if (AppResources.getInt(R.string.prefs_GalleryType) == 3) {
                    SmugMug smugMug2 = new SmugMug();
                    smugMug2.setApiKey(AppResources.getString(R.string.prefs_SmugMug_ApiKey));
                    smugMug2.setApiKeySecret(AppResources.getString(R.string.prefs_SmugMug_ApiKeySecret));
                    smugMug2.setAccToken(AppResources.getString(R.string.prefs_SmugMug_AccessToken));
                    smugMug2.setAccTokenSecret(AppResources.getString(R.string.prefs_SmugMug_AccessTokenSecret));
                    smugMug2.nick = AppResources.getString(R.string.prefs_SmugMug_Nick);
                    smugMug2.username = AppResources.getString(R.string.prefs_SmugMug_User);
                    smugMug2.prefs_debug = AppResources.getBoolean(R.string.prefs_Debug) ? 1 : 0;
                    smugMug2.prefs_log = AppResources.getBoolean(R.string.prefs_Log) ? 1 : 0;
                    smugMug2.prefs_multi = AppResources.getInt(R.string.prefs_SmugMug_Multi);
                    ArrayList elapsedLog = new ArrayList();
                    elapsedLog.add("# Elapsed (s): " + elapsed);
                    smugMug2.SendLog(elapsedLog);
                }
                Thread.sleep(delayMs);
            }
            Logger2.info(tag + "+doInBackground", "Elapsed (s): " + elapsed);
        } catch (InterruptedException e) {
            Logger2.error(tag + "+doInBackground", "InterruptedException", e);
            this.resultMessage = e.getMessage();
        } catch (Exception e) {
            Logger2.error(tag + "+doInBackground", "Exception", e);
            String message = e.getMessage();
            // An exception message containing "401" gets a "Please authenticate" prefix. A null
            // message leaves resultMessage null.
            if (message != null && message.contains("401")) {
                this.resultMessage = "\n\nPlease authenticate\n\n" + e.getMessage();
            } else {
                this.resultMessage = e.getMessage();
            }
        }

        // Returned to doInBackground and then to onPostExecute. Early returns above skip this log
        // line.
        Logger2.info(tag + "+doInBackground", "Result of asnc task: " + this.resultMessage);
        return this.resultMessage;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // The cast needs the array given to execute to be a real File[], for example a File[]
        // passed directly. Separate File arguments to this raw task would arrive in an Object[]
        // and fail the cast.
        return uploadFiles((File[]) objArr);
    }

    @Override
    public final void onCancelled(Object obj) {
        // Cancellation is only logged; the listener is not told.
        String result = (String) obj;
        Logger2.info(logTag + this.logSuffix, "onCancelled: " + result);
    }

    @Override
    public final void onPostExecute(Object obj) {
        String result = (String) obj;
        TaskCallback taskCallback = this.listener;
        if (taskCallback != null) {
            // Runs on the UI thread after doInBackground returns. The leading false and
            // lastResultMap (null unless the run reached success) go to the listener together with
            // the result string.
            taskCallback.onTaskFinished(false, this, this.storedTask, result, this.lastResultMap);
        }
    }

    @Override
    public final void onPreExecute() {
        TaskCallback taskCallback = this.listener;
        if (taskCallback != null) {
            // Runs on the UI thread before doInBackground starts.
            taskCallback.onTaskStateChanged(false, this);
        }
    }

    @Override
    public final void onProgressUpdate(Object[] objArr) {
        // Every publishProgress call here passes a single string, so only the first element is
        // shown.
        String[] messages = (String[]) objArr;
        Logger2.info(logTag + "+onProgressUpdate", messages[0]);
        TextView textView = this.statusView;
        if (textView != null) {
            textView.setText(messages[0]);
        }

        AlertDialog alertDialog = this.progressDialog;
        if (alertDialog != null) {
            alertDialog.setMessage(messages[0]);
        }

        TaskCallback taskCallback = this.listener;
        if (taskCallback != null) {
            // Every progress message is passed to the listener's showError, not only failures.
            taskCallback.showError(this, messages);
        }
    }
}
