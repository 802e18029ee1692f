package privero.app;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import app.ui.SubmitSenderTextListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.hbb20.CountryCodePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.gallery.adapter.PictureActionListener;
import app.gallery.adapter.PictureAdapter;
import app.gallery.adapter.PictureHolder;
import app.gallery.adapter.PictureItem;
import app.gallery.adapter.PinchZoomListener;
import app.gallery.adapter.SpacingDecoration;
import app.ui.ActivityHolder;
import app.ui.ActivityToggleListener;
import app.ui.ButtonAction;
import app.ui.CancelDialogListener;
import app.ui.DateStampCancelListener;
import app.ui.DateStampClickListener;
import app.ui.DefaultButtonListener;
import app.ui.DismissListener;
import app.ui.DialogClickListener2;
import app.ui.GalleryLabelClickListener;
import app.ui.GalleryUrlCopyListener;
import app.ui.ImageViewerFragment;
import app.ui.ItemMenuClickListener;
import app.ui.LabelFileFilter;
import app.ui.LongClickActionListener;
import app.ui.LongClickListener;
import app.ui.MainActivityTask;
import app.ui.MainClickListener;
import app.ui.MenuDialogListener;
import app.ui.RenameFileListener;
import app.ui.SendSmsClickListener;
import app.ui.SwipeGestureListener;
import app.ui.TargetClickListener;
import app.ui.DialogButtonClickListener;
import app.ui.DialogClickListener;
import app.ui.DirectoryObserver;
import app.ui.TaskCallback;
import app.ui.TaskSaveListener;
import app.ui.UploadCancelListener;
import app.ui.UploadServiceConnection;
import app.ui.UploadTask;
import app.ui.WakeLockHolder;
import app.ui.WakeLockManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import common.AppResources;
import common.MessageHelper;
import files.FileUtil;
import imaging.BitmapDownloader;
import logging.Logger2;
import privero.app.dlg.MultiSMSActivity;
import privero.app.gallery.AutoFitRecyclerView;
import privero.app.utils.GalleryURLParams;
import privero.app.utils.StoredTask;

/**
 * The launcher screen: the gallery grid of the current folder, the send buttons, the filter and
 * the menu. The listeners in app.ui hold the actions; this class wires them and keeps the state
 * they share.
 */
public class MainActivity extends AppCompatActivity implements PictureActionListener, TaskCallback {
    public static final int REQUEST_SHOOTPROOF = 10001;
    public static final int REQUEST_SMUGMUG = 10002;
    public static final int REQUEST_SCAN = 10003;
    public static final int REQUEST_CAMERA = 10006;
    public static final int REQUEST_NUMBERS = 10007;

    public final String logTag = "MainActivity";
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ServiceConnection serviceConnection = new UploadServiceConnection(this);
    // The poll (MainActivityTask kind 2) posts this again after each resumed pass.
    public final Runnable pollRunnable = new MainActivityTask(this, 2);
    public final ArrayList<PictureItem> imageList = new ArrayList<>();
    public PictureAdapter galleryAdapter;
    public AutoFitRecyclerView recyclerView;
    public ImageViewerFragment fullscreenFragment;
    public boolean isFullscreen;
    public GalleryURLParams galleryParams;
    public UploadService backgroundUploadService;
    public boolean serviceBound;
    public boolean serviceBinding;
    public boolean resumed;
    public boolean authenticated;
    public boolean actionBarColorSet;
    public int originalActionBarColor = Color.DKGRAY;
    // The poll tints the action bar red ("#FF0000") while stored tasks wait, blue ("#0000FF") while one uploads.
    public boolean actionBarTinted;
    public String actionBarTint = "";
    public StoredTask pendingStoredTask;
    public File[] queuedFiles;
    public UploadTask uploadTask;
    public WakeLockHolder wakeLock;
    // Only checked to be set (the licence checks themselves run in FileUtil).
    public final Object licenseChecker = new Object();
    public AlertDialog licenseDialog;
    /** The reason and gallery choice of an SMS send waiting for the sender and text dialog. */
    String[] senderTextResume;
    DirectoryObserver photosObserver;
    public CountryCodePicker countryPicker;
    public EditText editFilter;
    public EditText editFilterAlt;
    public Button buttonSend;
    public TextView textStatusOne;
    public BottomNavigationView bottomNav;
    public Menu optionsMenu;
    // Text of the last scanned QR code: a phone number becomes the next upload's mobile, anything else its barcode.
    public String scannedMobile = "";
    public String scannedBarcode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (AppResources.currentFolder == null) {
            AppResources.currentFolder = "Photos";
        }
        wakeLock = WakeLockManager.getWakeLock(logTag);
        recyclerView = findViewById(R.id.recyclerView);
        editFilter = findViewById(R.id.edit_filter);
        editFilterAlt = findViewById(R.id.edit_filter_alt);
        buttonSend = findViewById(R.id.button_send);
        textStatusOne = findViewById(R.id.text_status_one);
        countryPicker = findViewById(R.id.ccp_main);
        bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.selectedListener = new app.ui.MultiCallback(0, this);
        // A long press on Share moves the selected pictures to Photos; on Starred it opens the folder list.
        for (int id : new int[]{R.id.navigation_send, R.id.navigation_starred}) {
            bottomNav.findViewById(id).setOnLongClickListener(new LongClickListener(this, 7));
        }

        galleryAdapter = new PictureAdapter(imageList, this, this);
        recyclerView.setAdapter(galleryAdapter);
        recyclerView.addItemDecoration(new SpacingDecoration(this));
        ScaleGestureDetector pinch = new ScaleGestureDetector(this, new PinchZoomListener(recyclerView));
        GestureDetector swipe = new GestureDetector(this, new SwipeGestureListener(this));
        recyclerView.gestures = (v, event) -> {
            pinch.onTouchEvent(event);
            swipe.onTouchEvent(event);
            return false;
        };

        editFilter.setText(AppResources.getString(R.string.prefs_SearchFilter));
        TextWatcher filterWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                reloadGallery(-1);
            }
        };
        editFilter.addTextChangedListener(filterWatcher);
        editFilterAlt.addTextChangedListener(filterWatcher);

        // Button ids and the MainClickListener kinds they run.
        int[][] clicks = {{R.id.button_send, 8}, {R.id.button_camera, 5}, {R.id.button_filter_clear, 9},
                {R.id.button_counter_clear, 10}, {R.id.button_counter_down, 11}, {R.id.button_counter_up, 12},
                {R.id.button_scan, 13}, {R.id.button_scan_alt, 14}, {R.id.button_mail, 2}, {R.id.button_sms, 6},
                {R.id.text_status_one, 1}};
        for (int[] click : clicks) {
            View view = findViewById(click[0]);
            view.setOnClickListener(new MainClickListener(this, click[1]));
            view.setOnLongClickListener(new LongClickListener(this, 0));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(originalActionBarColor));
            actionBarColorSet = true;
        }
        hasStoragePermission(true);
        reloadGallery(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        handler.post(new MainActivityTask(this, 0));
        handler.post(new MainActivityTask(this, 3));
        handler.post(pollRunnable);
        // The Photos tree (with the Lightroom and Rush folders in it) is watched while on screen.
        photosObserver = new DirectoryObserver(this, AppResources.getFolder("Photos", true).getPath());
        photosObserver.startWatching();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(pollRunnable);
        photosObserver.stopWatching();
    }

    @Override
    public void onDestroy() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (fullscreenFragment != null) {
            getFragmentManager().popBackStack();
            fullscreenFragment = null;
            isFullscreen = false;
            setBottomNavVisible(true);
            reloadGallery(-1);
            // the main screen's title again: its label, then the gallery service's as at a resume
            getSupportActionBar().setTitle(getTitle());
            handler.post(new MainActivityTask(this, 3));
            return;
        }
        super.onBackPressed();
    }

    /** Storage is reached through the app's own folders; on older systems the permission is asked. */
    public boolean hasStoragePermission(boolean ask) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                || checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ask) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
        return false;
    }

    /**
     * Lists the current folder into the grid, keeping what the filters match; stars and hearts are
     * read back by path. position >= 0 also moves the full-screen viewer there.
     */
    public void reloadGallery(int position) {
        File folder = AppResources.getFolder(AppResources.currentFolder, true);
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // The pictures of its subfolders (Photos/Lightroom_Processed, Photos/Rush_Processed) are listed with its own.
        ArrayList<File> listed = new ArrayList<>();
        for (File file : files) {
            File[] inner = file.listFiles();
            listed.addAll(Arrays.asList(inner == null ? new File[]{file} : inner));
        }
        files = listed.toArray(new File[0]);
        Arrays.sort(files);
        galleryAdapter.rememberSelection("reload");
        String filter = editFilter == null ? "" : editFilter.getText().toString().toLowerCase(Locale.ROOT);
        String counter = editFilterAlt == null ? "" : editFilterAlt.getText().toString();
        imageList.clear();
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory() || name.startsWith(".") || !name.toLowerCase(Locale.ROOT).contains(filter)
                    || !name.contains(counter) || !galleryAdapter.isStarred(file)) {
                continue;
            }
            PictureItem item = new PictureItem();
            item.title = name;
            item.path = file.getPath();
            item.sizeBytes = file.length();
            item.dateTaken = new Date(file.lastModified());
            imageList.add(item);
        }
        galleryAdapter.heartFlags.clear();
        galleryAdapter.restoreSelection("reload", true);
        galleryAdapter.loadStars("LoadStars");
        galleryAdapter.notifyDataSetChanged();
        if (fullscreenFragment != null && position >= 0) {
            fullscreenFragment.setItems(imageList, galleryAdapter, position);
        }
        updateStatusTitles();
    }

    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    /** Shows the count of pictures and selected ones, and the stored tasks still pending. */
    public void updateStatusTitles() {
        int pending = UploadService.restoredTaskCount;
        File[] tasks = AppResources.getDir("StoredTasks", false).listFiles();
        if (backgroundUploadService == null && tasks != null) {
            pending = tasks.length;
        }
        String status = AppResources.currentFolder + ": " + galleryAdapter.countSelected() + "/" + imageList.size();
        if (pending > 0) {
            status += "   Stored tasks: " + pending;
        }
        textStatusOne.setText(status);
        buttonSend.setText(galleryAdapter.countSelected() > 0 ? "Send" : "⏎");
        refreshMenu();
    }

    public static void updateSubtitle(ActionBar actionBar) {
        actionBar.setSubtitle(AppResources.currentFolder);
    }

    /** The send button is tinted while an upload runs. */
    public void refreshButtonTints() {
        boolean running = uploadTask != null && uploadTask.getStatus() == android.os.AsyncTask.Status.RUNNING && !uploadTask.isCancelled();
        buttonSend.setTextColor(running ? Color.BLUE : Color.BLACK);
    }

    /** Holds the screen in its orientation while an upload runs, so the activity is not rebuilt. */
    public void setOrientation(boolean lock) {
        if (!lock) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setBottomNavVisible(boolean visible) {
        bottomNav.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A send button: a short buzz, then the selected pictures go out by the way its source names. */
    public void vibrateAndSend(View view, String source) {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100L);
        Logger2.debug(logTag, "vibrateAndSend " + source);
        if (source.contains("SMS_Multi")) {
            startActivityForResult(new Intent(this, MultiSMSActivity.class), REQUEST_NUMBERS);
        } else {
            sendImages(view, false, source, "NEW", false, null);
        }
    }

    public Cursor queryMediaCursor(Uri uri) {
        return getContentResolver().query(uri, null, null, null, null);
    }

    /** Copies into Photos the newest media of uri beyond the count stored under countKey. */
    void importNewMedia(Uri uri, int countKey) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME},
                null, null, MediaStore.MediaColumns._ID + " DESC")) {
            for (int i = AppResources.getInt(countKey); i < cursor.getCount() && cursor.moveToNext(); i++) {
                try (InputStream in = getContentResolver().openInputStream(ContentUris.withAppendedId(uri, cursor.getLong(0)))) {
                    Files.copy(in, new File(AppResources.getFolder("Photos", true), cursor.getString(1)).toPath());
                } catch (Exception e) {
                    Logger2.error(logTag, "importNewMedia", e);
                }
            }
        } catch (Exception e) {
            Logger2.error(logTag, "importNewMedia", e);
        }
    }

    /** The pictures selected in the grid, or all when none is selected. */
    public File[] selectedFiles() {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            if (galleryAdapter.isStarredAt(i)) {
                files.add(new File(imageList.get(i).path));
            }
        }
        return files.toArray(new File[0]);
    }

    /**
     * Starts an upload of the selected pictures. reason is the source (a button tag such as
     * "btn_img_sendInSMS"); an SMS source first asks for the number, an e-mail source for the address.
     */
    public void sendImages(View view, boolean confirmed, String reason, String galleryChoice, boolean activate, String mode) {
        File[] files = selectedFiles();
        if (files.length == 0) {
            MessageHelper.showMessage(this, "No images selected", false);
            return;
        }
        // An SMS asks for sender and text first until they are confirmed; the dialog's submit
        // comes back here as "wantToCloseDialog" and goes on where it left off.
        if (reason.contains("SMS") && !confirmed && senderTextResume == null && !AppResources.getBoolean(R.string.prefs_Preset_SenderText)) {
            senderTextResume = new String[]{reason, galleryChoice};
            showSenderTextDialog();
            return;
        }
        if ("wantToCloseDialog".equals(reason) && senderTextResume != null) {
            reason = senderTextResume[0];
            galleryChoice = senderTextResume[1];
            confirmed = false;
        }
        senderTextResume = null;
        queuedFiles = files;
        UploadTask task = newUploadTask(galleryChoice);
        Logger2.info(logTag, "sendImages " + reason + " (" + galleryChoice + ", " + mode + "): " + files.length);
        if (reason.contains("SMS") && !confirmed) {
            SimpleDateFormat format = stampFormat();
            new SendSmsClickListener(this, view, new Date(), format, reason, galleryChoice, task).onClick(null, 0);
            return;
        }
        if (reason.contains("EMail") && !confirmed) {
            askEmailAddress(task);
            return;
        }
        runUpload(task);
    }

    /** The e-mail address of an upload, asked as the SMS path asks for the number; Send runs the upload with it. */
    void askEmailAddress(UploadTask task) {
        EditText address = new EditText(this);
        address.setHint("E-mail");
        new AlertDialog.Builder(this).setTitle("Send EMail").setView(address)
                .setPositiveButton("Send", (d, w) -> {
                    task.emailAddress = address.getText().toString();
                    runUpload(task);
                }).setNegativeButton("Cancel", new DefaultButtonListener(6)).show();
    }

    public UploadTask newUploadTask(String galleryChoice) {
        UploadTask task = new UploadTask();
        task.galleryChoice = galleryChoice;
        task.statusView = textStatusOne;
        task.listener = this;
        task.mobile = scannedMobile;
        task.barcode = scannedBarcode;
        return task;
    }

    /** Runs a prepared upload on the queued pictures (SendClickListener calls it after the number). */
    public void runUpload(UploadTask task) {
        uploadTask = task;
        wakeLock.acquire();
        setOrientation(true);
        task.executeOnExecutor(UploadTask.threadPool, (Object[]) queuedFiles);
    }

    public void sendStoredTask(StoredTask task, boolean batch) {
        // A task goes from one side only: none that the service sends, and the service's queue lets go of this one.
        if (!UploadService.sendingFolders.add(task.str_FolderLocation)) {
            return;
        }
        UploadService.taskQueue.removeIf(queued -> task.str_FolderLocation.equals(queued.str_FolderLocation));
        task.bStartedInBatchMode = batch;
        queuedFiles = new File[task.files.size()];
        for (int i = 0; i < queuedFiles.length; i++) {
            queuedFiles[i] = new File(task.files.get(i));
        }
        UploadTask upload = newUploadTask(task.sameGalleryChoice);
        upload.storedTask = task;
        upload.galleryParams = task.URLParams;
        upload.mobileNumber = task.str_Recipient;
        upload.emailAddress = task.str_EMailRecipient;
        runUpload(upload);
    }

    /** A stored task sent from here ends: the service's queue is read again, without it once sent, with it otherwise. */
    public void releaseStoredTask(StoredTask task) {
        UploadService.sendingFolders.remove(task.str_FolderLocation);
        if (backgroundUploadService != null) {
            backgroundUploadService.restoreStoredTasks();
        }
    }

    public void sendStoredTasks() {
        File[] folders = AppResources.getDir("StoredTasks", false).listFiles();
        for (File folder : folders) {
            try {
                StoredTask task = StoredTask.load(folder);
                if (task != null) {
                    sendStoredTask(task, true);
                }
            } catch (Exception e) {
                Logger2.error(logTag, "sendStoredTasks", e);
            }
        }
    }

    /**
     * Keeps the pictures of the failed upload, with its recipients, as a stored task for a later send;
     * its dialog's Save queues it (TaskSaveListener), Cancel or a cancel drops it; the titles then show the count.
     */
    public void storeTask(File[] files, GalleryURLParams params) {
        try {
            pendingStoredTask = StoredTask.create(files, params);
            pendingStoredTask.str_Recipient = uploadTask.mobileNumber;
            pendingStoredTask.str_Prefix = uploadTask.countryCode;
            pendingStoredTask.str_EMailRecipient = uploadTask.emailAddress;
            pendingStoredTask.save();
            SimpleDateFormat format = stampFormat();
            new AlertDialog.Builder(this).setTitle("Stored task").setMessage("Keep the task for a later send?")
                    .setPositiveButton("Save", new TaskSaveListener(this, false, params.str_LabelOnCreation, textStatusOne, new Date(), format, 0))
                    .setNegativeButton("Cancel", new MenuDialogListener(this, 0))
                    .setOnCancelListener(new CancelDialogListener(this, false, 0))
                    .setOnDismissListener(d -> updateStatusTitles()).show();
        } catch (Exception e) {
            Logger2.error(logTag, "storeTask", e);
        }
        updateStatusTitles();
    }

    /** Re-reads the current folder: the scan buttons; alternative also clears the filters. */
    public void scanImages(View view, boolean alternative, boolean silent, int position) {
        if (alternative) {
            editFilter.setText("");
            editFilterAlt.setText("");
        }
        reloadGallery(position);
        if (!silent) {
            MessageHelper.show(view, imageList.size() + " images", false);
        }
    }

    /** Shares the selected pictures (position -1) or one picture, asking first: with the gallery text or without. */
    public void askShareWithText(int position, PictureAdapter adapter, boolean asLink) {
        new AlertDialog.Builder(this).setMessage("Share with the gallery text?")
                .setPositiveButton("With text", new ActivityToggleListener(this, asLink, position, adapter, 0))
                .setNegativeButton("Without", new ActivityToggleListener(this, asLink, position, adapter, 1)).show();
    }

    /** Shares the selected pictures (position -1) or one picture; asLink shares the gallery URL instead. */
    public void shareImages(boolean asLink, int position, PictureAdapter adapter, boolean withText) {
        Intent intent;
        if (asLink) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, galleryParams == null ? "" : galleryParams.str_URL);
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < adapter.pictures.size(); i++) {
                if (position == -1 ? adapter.isStarredAt(i) : i == position) {
                    uris.add(androidx.core.content.FileProvider.getUriForFile(this, getPackageName(), new File(adapter.getPicture(i).path)));
                }
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (withText && galleryParams != null) {
            intent.putExtra(Intent.EXTRA_TEXT, galleryParams.str_URL);
        }
        startActivity(Intent.createChooser(intent, "Share"));
    }

    public void showRenameDialog(int position, PictureAdapter adapter, boolean updateActionBar) {
        File file = new File(adapter.getPicture(position).path);
        EditText input = new EditText(this);
        input.setText(file.getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rename");
        builder.setView(input);
        builder.setPositiveButton("OK", new RenameFileListener(this, input, file, adapter, position, updateActionBar));
        builder.setNegativeButton("Cancel", new ButtonAction(0));
        builder.show();
    }

    /** The labels that have a GalleryLabel_*_.json (as SmugMug writes them), with NEW and CANCEL around them. */
    public String[] galleryLabels(boolean withNew) {
        ArrayList<String> labels = new ArrayList<>();
        if (withNew) {
            labels.add("NEW");
        }
        File[] files = AppResources.getDir("Settings", false).listFiles(new LabelFileFilter(0));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                labels.add(name.substring("GalleryLabel_".length(), name.length() - "_.json".length()));
            }
        }
        labels.add("CANCEL");
        return labels.toArray(new String[0]);
    }

    public ListView labelList(String title, String[] labels) {
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        return list;
    }

    /**
     * A code read from a picture or the scanner: the picked label gets the gallery the code names.
     * The code is kept as the gallery URL of the label.
     */
    public void showLabelPicker(String text, String file, String source) {
        Logger2.info(logTag, source + ": " + text);
        GalleryURLParams params = new GalleryURLParams();
        params.str_URL = text;
        params.str_Origin = source;
        params.populated = true;
        String[] labels = galleryLabels(false);
        ListView list = labelList("Assign label", labels);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Assign label: " + text).setView(list).create();
        list.setOnItemClickListener(new GalleryLabelClickListener(this, labels, dialog, params, null, null));
        dialog.show();
    }

    /** The labels dialog of the menu: a click copies the label's URL, a long click opens its actions. */
    public void showLabelsDialog() {
        String[] labels = galleryLabels(false);
        ListView list = labelList("Labels", labels);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Labels").setView(list).create();
        list.setOnItemClickListener(new GalleryUrlCopyListener(this, labels, dialog));
        list.setOnItemLongClickListener(new LongClickActionListener(this, labels, dialog, 0));
        dialog.show();
    }

    /** The send-to-label dialog: NEW or a label with a gallery. */
    public void showTargetsDialog(View view) {
        String[] labels = galleryLabels(true);
        ListView list = labelList("Send to", labels);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Send to").setView(list).create();
        list.setOnItemClickListener(new TargetClickListener(this, labels, dialog, view, false, ""));
        dialog.show();
    }

    public void showLabelNotAssigned(String label) {
        new AlertDialog.Builder(this).setTitle("Label " + label)
                .setMessage("No gallery is assigned to label " + label + ".")
                .setPositiveButton("OK", new ButtonAction(1)).show();
    }

    public void showQrCodeDialog(String text, String title, String file) {
        android.widget.ImageView image = new android.widget.ImageView(this);
        try {
            image.setImageBitmap(BitmapDownloader.fromUrl(text));
        } catch (Exception e) {
            Logger2.error(logTag, "showQrCodeDialog", e);
        }
        // Its button and a cancel save the QR picture, unless the title tags a plain viewer ("QRViewer").
        SimpleDateFormat format = stampFormat();
        Date date = new Date();
        new AlertDialog.Builder(this).setTitle(title).setMessage(text).setView(image)
                .setPositiveButton("OK", new DateStampClickListener(this, title, image, date, format))
                .setOnCancelListener(new DateStampCancelListener(this, title, image, date, format)).show();
    }

    /** Long click on a send button: the stored tasks, to send or delete. */
    public void showSavesDialog() {
        File[] tasks = AppResources.getDir("StoredTasks", false).listFiles();
        int count = tasks == null ? 0 : tasks.length;
        new AlertDialog.Builder(this).setTitle("Stored tasks").setMessage(count + " stored task(s)")
                .setPositiveButton("Send all", new MenuDialogListener(this, 7))
                .setNeutralButton("Delete all", new MenuDialogListener(this, 4))
                .setNegativeButton("Cancel", new ButtonAction(5)).show();
    }

    public void showSwipeHint() {
        new AlertDialog.Builder(this).setMessage("Swipe left or right over the grid to step through the pictures.")
                .setPositiveButton("OK", new ButtonAction(8)).show();
    }

    public void showWatermarkWarning() {
        new AlertDialog.Builder(this).setMessage("A watermark is set: uploads carry it.")
                .setPositiveButton("OK", new ButtonAction(9)).show();
    }

    /** Opens the full-screen viewer on the given pictures. */
    public void openFullscreen(ArrayList<PictureItem> items, int position) {
        ImageViewerFragment.savedPosition = position;
        fullscreenFragment = new ImageViewerFragment();
        fullscreenFragment.items = items;
        fullscreenFragment.stateAdapter = galleryAdapter;
        getFragmentManager().beginTransaction().replace(R.id.fullscreen_container, fullscreenFragment.host)
                .addToBackStack("fullscreen").commit();
    }

    public void toggleFullscreen() {
        isFullscreen = !isFullscreen;
        setBottomNavVisible(!isFullscreen);
    }

    /** Writes the QR code of the current gallery URL to QRCodes, named by the date. */
    public void saveQrImage(View view, Date date, SimpleDateFormat format) {
        if (galleryParams == null || galleryParams.str_URL.isEmpty()) {
            return;
        }
        File file = new File(AppResources.getFolder("QRCodes", true), "QR_" + format.format(date) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            BitmapDownloader.fromUrl(galleryParams.str_URL).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger2.error(logTag, "saveQrImage", e);
        }
    }

    /** The date stamp of the app's file names (captures, QR pictures, stored tasks' dialogs). */
    static SimpleDateFormat stampFormat() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    }

    /** Decodes the QR code in a picture file with zxing. */
    public static String readQrFromImage(String path) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    public File labelFile(String label) {
        return new File(AppResources.getDir("Settings", false), "GalleryLabel_" + label + "_.json");
    }

    /** Reads the gallery of a label into galleryParams; populated is false when the label has none. */
    public void loadGalleryParams(String label) {
        galleryParams = new GalleryURLParams();
        File file = labelFile(label);
        if (file.exists()) {
            try {
                galleryParams = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), GalleryURLParams.class);
            } catch (Exception e) {
                Logger2.error(logTag, "loadGalleryParams", e);
            }
        }
    }

    public String loadGalleryName(String label) {
        loadGalleryParams(label);
        return galleryParams.populated ? galleryParams.str_URL : "No information";
    }

    /** Writes galleryParams as the label's GalleryLabel_*_.json. */
    public void saveGalleryLabel(String label) {
        galleryParams.str_LabelOnCreation = label;
        galleryParams.populated = true;
        try {
            Files.write(labelFile(label).toPath(), new Gson().toJson(galleryParams).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger2.error(logTag, "saveGalleryLabel", e);
        }
    }

    public void setSmugMugGallery(String gallery, String label, String folder) {
        galleryParams = new GalleryURLParams();
        galleryParams.str_GalleryName = gallery;
        galleryParams.str_FolderName = folder;
        galleryParams.str_Origin = "SmugMug";
        saveGalleryLabel(label);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        menu.add(0, R.id.action_send, 0, "Send").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, R.id.menu_stored_tasks, 1, "Stored tasks");
        menu.add(0, R.id.menu_labels, 2, "Labels");
        menu.add(0, R.id.menu_folder, 3, "Folder");
        menu.add(0, R.id.menu_scan_qr, 4, "Scan QR code");
        menu.add(0, R.id.menu_shootproof, 5, "Sign in to ShootProof");
        menu.add(0, R.id.menu_smugmug, 6, "Sign in to SmugMug");
        menu.add(0, R.id.menu_api_key, 7, "API key");
        menu.add(0, R.id.menu_delete_labels, 8, "Delete labels");
        menu.add(0, R.id.settings, 9, "Settings");
        menu.add(0, R.id.menu_licence, 10, "Licence");
        menu.add(0, R.id.menu_exit, 11, "Exit");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_send) {
            showTargetsDialog(buttonSend);
        } else if (id == R.id.menu_stored_tasks) {
            showSavesDialog();
        } else if (id == R.id.menu_labels) {
            showLabelsDialog();
        } else if (id == R.id.menu_folder) {
            ArrayAdapter<String> folders = new ArrayAdapter<>(this, android.R.layout.select_dialog_item,
                    new String[]{"Photos", "DCIM", "PICTURES", "QRCodes", "Shared", "Sent", "Trash"});
            new AlertDialog.Builder(this).setTitle("Select folder")
                    .setAdapter(folders, new DialogClickListener2(new ActivityHolder(this), folders, 1)).show();
        } else if (id == R.id.menu_scan_qr) {
            startActivityForResult(new Intent(this, CustomScannerActivity.class), REQUEST_SCAN);
        } else if (id == R.id.menu_shootproof) {
            new MenuDialogListener(this, 2).onClick(null, 0);
        } else if (id == R.id.menu_smugmug) {
            startActivityForResult(new Intent(this, SmugMugAuthActivity.class), REQUEST_SMUGMUG);
        } else if (id == R.id.menu_api_key) {
            new MenuDialogListener(this, 3).onClick(null, 0);
        } else if (id == R.id.menu_delete_labels) {
            new AlertDialog.Builder(this).setMessage("Delete all labels?")
                    .setPositiveButton("Delete", new MenuDialogListener(this, 5))
                    .setNegativeButton("Cancel", new ButtonAction(6)).show();
        } else if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.menu_licence) {
            showLicenseDialog();
        } else if (id == R.id.menu_exit) {
            new AlertDialog.Builder(this).setMessage("Stop the servers and exit?")
                    .setPositiveButton("Exit", new MenuDialogListener(this, 6))
                    .setNegativeButton("Cancel", new ButtonAction(12)).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug(logTag, "onActivityResult " + requestCode + " " + resultCode);
        if (requestCode == REQUEST_SHOOTPROOF && resultCode == 1 && data != null) {
            // The sign-in screen hands back the code; ShootProof swaps it for the tokens it stores.
            String code = data.getStringExtra("code");
            AppResources.putString(R.string.shootProof_code, code);
            new Thread(() -> {
                boolean ok = new privero.app.api.ShootProof().auth(code);
                runOnUiThread(() -> {
                    MessageHelper.showMessage(this, ok ? "ShootProof: signed in" : "ShootProof: sign-in failed", false);
                    handler.post(new MainActivityTask(this, 3));
                });
            }).start();
        } else if (requestCode == REQUEST_SMUGMUG && resultCode == 1 && data != null) {
            AppResources.putString(R.string.prefs_SmugMug_AccessToken, data.getStringExtra("access_token"));
            AppResources.putString(R.string.prefs_SmugMug_AccessTokenSecret, data.getStringExtra("access_token_secret"));
            MessageHelper.showMessage(this, "SmugMug: signed in", false);
        } else if (requestCode == REQUEST_CAMERA) {
            // A capture into Temp (photo or video) is moved into Photos under a dated name.
            for (String name : new String[]{"Capture.jpg", "Capture.mp4"}) {
                File capture = new File(AppResources.getDir("Temp", false), name);
                if (resultCode == RESULT_OK && capture.exists()) {
                    String stamp = stampFormat().format(new Date());
                    File target = new File(AppResources.getFolder("Photos", true), "IMG_" + stamp + name.substring(name.indexOf('.')));
                    FileUtil.moveFile(capture, target);
                }
            }
            // The still camera (capture mode 2) saves into the media store: what is new there since the counts taken before it opened comes into Photos.
            if (AppResources.getInt(R.string.prefs_ModeCamera) == 2) {
                importNewMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, R.string.images_count);
                importNewMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, R.string.videos_count);
            }
            reloadGallery(-1);
        } else if (requestCode == REQUEST_NUMBERS && resultCode == RESULT_OK && data != null) {
            // One upload, one gallery: MessageBird.SendViaMessageBird sends its link to each of the comma-separated numbers.
            String numbers = data.getStringExtra(MultiSMSActivity.EXTRA_NUMBERS);
            File[] files = selectedFiles();
            if (numbers == null || numbers.isEmpty() || files.length == 0) {
                return;
            }
            queuedFiles = files;
            UploadTask task = newUploadTask("NEW");
            task.mobileNumber = numbers;
            runUpload(task);
        } else if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String text = data.getStringExtra("SCAN_RESULT");
            Logger2.info(logTag, "Scanned " + data.getStringExtra("SCAN_RESULT_FORMAT") + ": " + text);
            if (text.matches("\\+?[0-9 ]{6,}")) {
                scannedMobile = text.replace(" ", "");
                countryPicker.setFullNumber(scannedMobile);
            } else {
                scannedBarcode = text;
            }
            Toast.makeText(this, "Scanned: " + text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the camera: once granted, the capture button runs again.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new MainClickListener(this, 5).onClick(findViewById(R.id.button_camera));
        } else if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            reloadGallery(-1);
        }
    }

    // A long press on a picture: its menu, with the positions of the entries as ItemMenuClickListener reads them.
    @Override
    public void onItemLongPress(PictureHolder holder, int position, ArrayList<PictureItem> items) {
        String path = items.get(position).path;
        String[] entries = {"Heart", "Share", "Share selected", "Delete selected", "Reset selection",
                "Delete", "Rename", "Read QR code", "View", "Full screen", "Select"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, entries);
        new AlertDialog.Builder(this).setTitle(items.get(position).title)
                .setAdapter(adapter, new ItemMenuClickListener(this, adapter, 0, position, 1, 2, 3,
                        galleryAdapter.countSelected(), 4, 5, path, 6, 7, 8, 9, items, holder, 10))
                .show();
    }

    @Override
    public void onItemSelect(PictureHolder holder, int position, ArrayList<PictureItem> items) {
        updateStatusTitles();
    }

    /** Sender and text of the SMS, checked by SubmitSenderTextListener; the box keeps them as confirmed. */
    void showSenderTextDialog() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        CheckBox keep = new CheckBox(this);
        keep.setText("Keep as preset");
        EditText sender = new EditText(this);
        sender.setText(AppResources.getString(R.string.prefs_MessageBird_Sender));
        EditText text = new EditText(this);
        text.setText(AppResources.getString(R.string.prefs_MessageBird_Text));
        form.addView(sender);
        form.addView(text);
        form.addView(keep);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Sender and text").setView(form)
                .setPositiveButton("Send", null).setNegativeButton("Cancel", null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SubmitSenderTextListener(this, keep, sender, text, dialog));
    }

    /** The licence dialog: request a full licence or a trial for the e-mail address, or enter a key. */
    public void showLicenseDialog() {
        EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setText(AppResources.getString(2131755285));
        licenseDialog = new AlertDialog.Builder(this).setTitle("License").setView(email)
                .setPositiveButton("Request", null).setNeutralButton("Trial", null)
                .setNegativeButton("Activate", new DialogClickListener(this, textStatusOne, 0)).show();
        licenseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogButtonClickListener(this, email, textStatusOne, 0));
        licenseDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new DialogButtonClickListener(this, email, textStatusOne, 1));
    }

    // TaskCallback: the upload started here reports back.
    @Override
    public void onTaskFinished(boolean taskPaused, UploadTask job, StoredTask task, String responseString, Map results) {
        Logger2.info(logTag, "Upload finished: " + responseString);
        // Its dismiss (DismissListener) releases the wake lock, frees the orientation and tints the buttons
        // once the task no longer runs.
        job.progressDialog.dismiss();
        if (results != null && results.get("url") != null) {
            galleryParams = new GalleryURLParams();
            galleryParams.str_URL = String.valueOf(results.get("url"));
            galleryParams.populated = true;
            // A task that "Send all" started ends, as the service's own sends do, without it.
            if (AppResources.getBoolean(R.string.prefs_Active_QRCode) && (task == null || !task.bStartedInBatchMode)) {
                showQrCodeDialog(galleryParams.str_URL, "Gallery QR code", null);
            }
        }
        if (!"ok".equalsIgnoreCase(responseString)) {
            pendingStoredTask = task;
            new AlertDialog.Builder(this).setTitle("Upload failed").setMessage(responseString)
                    .setPositiveButton("Retry", new MenuDialogListener(this, task == null ? 8 : 1))
                    .setNeutralButton("Save", new MenuDialogListener(this, task == null ? 9 : 10))
                    .setNegativeButton("OK", new MenuDialogListener(this, 10)).show();
        } else if (task != null) {
            // A resent stored task goes as the service's own send removes it: its folder, then its queue entry.
            FileUtil.deleteTask(task);
        }
        if (task != null) {
            releaseStoredTask(task);
        }
        reloadGallery(-1);
    }

    /** The upload's progress dialog (onProgressUpdate writes into it): a cancel stops the upload. */
    @Override
    public void onTaskStateChanged(boolean isIdle, UploadTask activeJob) {
        activeJob.progressDialog = new AlertDialog.Builder(this).setTitle("Uploading").setMessage("Starting upload")
                .setNegativeButton("Cancel", new DefaultButtonListener(7))
                .setOnCancelListener(new UploadCancelListener(this, activeJob))
                .setOnDismissListener(new DismissListener(this, 0)).show();
        refreshButtonTints();
    }

    @Override
    public void showError(UploadTask job, String... params) {
        textStatusOne.setText(params[0]);
    }
}
