package privero.app;

import android.app.AlertDialog;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import app.gallery.adapter.PictureActionListener;
import app.gallery.adapter.PictureAdapter;
import app.gallery.adapter.PictureHolder;
import app.gallery.adapter.PictureItem;
import app.ui.ImageViewerFragment;
import app.ui.TaskCallback;
import app.ui.UploadJob;
import app.ui.UploadServiceConnection;
import app.ui.UploadTask;
import app.ui.WakeLockHolder;
import appcompat.ActionBarCompat;
import appcompat.GalleryActivity;
import privero.app.gallery.AutoFitRecyclerView;
import privero.app.utils.GalleryURLParams;
import privero.app.utils.StoredTask;

/**
 * The launcher screen: the gallery grid of the current folder, the send buttons, the filter and
 * the menu. The listeners in app.ui hold the actions; this class wires them and keeps the state
 * they share.
 */
public class MainActivity extends GalleryActivity implements PictureActionListener, TaskCallback {
    public final String logTag = "MainActivity";
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ServiceConnection serviceConnection = new UploadServiceConnection(this);
    public Runnable hideRunnable;
    public PictureAdapter galleryAdapter;
    public ArrayList<PictureItem> imageList = new ArrayList<>();
    public AutoFitRecyclerView recyclerView;
    public ImageViewerFragment fullscreenFragment;
    public GalleryURLParams galleryParams;
    public UploadService backgroundUploadService;
    public boolean serviceBound;
    public boolean serviceBinding;
    public boolean resumed;
    public boolean authenticated;
    public boolean actionBarColorSet;
    public int originalActionBarColor;
    public boolean pendingFlag;
    public String pendingText = "";
    public StoredTask pendingStoredTask;
    public File[] queuedFiles;
    public UploadTask uploadTask;
    public WakeLockHolder wakeLock;
    public Object licenseChecker = new Object();
    public AlertDialog licenseDialog;
    public CountryCodePicker countryPicker;
    public EditText editFilter;
    public EditText editFilterAlt;
    public Button buttonSend;
    public TextView textStatusOne;
    public Menu optionsMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean hasStoragePermission(boolean ask) {
        return true;
    }

    public void reloadGallery(int position) {
    }

    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    public void updateStatusTitles() {
    }

    public static void updateSubtitle(ActionBarCompat actionBar) {
    }

    public void refreshButtonTints() {
    }

    public void setOrientation(boolean lock) {
    }

    public void setBottomNavVisible(boolean visible) {
    }

    public void vibrateAndSend(View view, String source) {
    }

    public Cursor queryMediaCursor(Uri uri) {
        return getContentResolver().query(uri, null, null, null, null);
    }

    public void sendImages(View view, boolean confirmed, String reason, String galleryChoice, boolean activate, String mode) {
    }

    public void sendStoredTask(StoredTask task, boolean batch) {
    }

    public void sendStoredTasks() {
    }

    public void storeTask(File[] files, GalleryURLParams params) {
    }

    public void scanImages(View view, boolean alternative, boolean silent, int position) {
    }

    public void askKeepOriginal(int position, PictureAdapter adapter, boolean move) {
    }

    public void shareImages(boolean asLink, int position, PictureAdapter adapter, boolean withText) {
    }

    public void showRenameDialog(int position, PictureAdapter adapter, boolean updateActionBar) {
    }

    public void showLabelPicker(String text, String file, String source) {
    }

    public void showLabelNotAssigned(String label) {
    }

    public void showQrCodeDialog(String text, String title, String file) {
    }

    public void showSavesDialog() {
    }

    public void showSwipeHint() {
    }

    public void showWatermarkWarning() {
    }

    public void openFullscreen(ArrayList<PictureItem> items, int position) {
    }

    public void saveQrImage(View view, Date date, SimpleDateFormat format) {
    }

    public static String readQrFromImage(String path) throws Exception {
        return "";
    }

    public void loadGalleryParams(String label) {
    }

    public String loadGalleryName(String label) {
        return "";
    }

    public void saveGalleryLabel(String label) {
    }

    public void setSmugMugGallery(String gallery, String label, String folder) {
    }

    @Override
    public void onItemLongPress(PictureHolder holder, int position, ArrayList<PictureItem> items) {
    }

    @Override
    public void onItemSelect(PictureHolder holder, int position, ArrayList<PictureItem> items) {
    }

    @Override
    public void onTaskFinished(boolean taskPaused, UploadJob job, StoredTask task, String responseString, Map results) {
    }

    @Override
    public void onTaskStateChanged(boolean isIdle, UploadJob activeJob) {
    }

    @Override
    public void showError(UploadJob job, String... params) {
    }
}
