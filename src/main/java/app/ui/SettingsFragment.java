/*
 * Builds a settings screen and handles the results of the file and folder pickers it opens.
 * onCreatePreferences creates the preference screen, attaches a click or change listener to each
 * keyed preference, and shows or hides groups according to license status, the debug flag, the
 * share mode and the lock switch. Two shared lists drive hiding: allPreferences holds the managed
 * category preferences, and visiblePreferences holds those found hidden at the last snapshot,
 * which setPreferencesEnabled leaves alone. onActivityResult imports or exports a zipped settings
 * archive, copies picked images into the Settings directory, and stores persisted tree-URI grants
 * for folders. unzipTo and zipFiles are the static archive helpers that import and export use.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Handler;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.primftpd.util.ServicesStartStopUtil;

import privero.app.R;
import privero.app.UploadService;
import logging.ActivityHelper;
import logging.Logger2;
import strings.StringUtils2;
import common.AppResources;
import common.MessageHelper;
import storage.UriResolver;
import callbacks.LockSwitchClickHandler;
import license.LicenseWatcher;
import cleanup.ClearAllHandler;
import listeners.PreferenceListener;
import text.LogTagBuilder;
import files.FileUtil;
import preferences.ActivityTask;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Prefix for the Logger2 tags in onActivityResult, where "+onActivityResult" is appended to
     * it.
     */
    public final String logTag = "SettingsFragment";
    /**
     * A Handler built with no argument is bound to the looper of the thread that constructs the
     * fragment, so the delayed restart after an import runs on that thread.
     */
    public final Handler handler = new Handler();
    public final ActivityHelper uiHelper = new ActivityHelper();
    /**
     * Category-level preferences whose visibility follows the lock switch. The list is filled only
     * while it is empty, so calling onCreatePreferences again on the same instance adds no
     * duplicates.
     */
    public final ArrayList<Preference> allPreferences = new ArrayList<>();
    /**
     * Holds the members of allPreferences that were hidden (mVisible false) when last collected.
     * setPreferencesEnabled skips these, so locking and unlocking never reveals entries hidden for
     * another reason, such as the debug categories when the debug flag is off.
     */
    public final ArrayList<Preference> visiblePreferences = new ArrayList<>();

    /**
     * Extracts every entry of the zip stream below targetDirectory, creating directories as needed
     * and overwriting existing files. Any exception is logged and thrown on, so callers learn that
     * extraction failed. Input entries that escape the target directory are skipped.
     */
    public static void unzipTo(InputStream zipInputStream, String targetDirectory) throws IOException {
        // One size serves both the BufferedInputStream and the copy buffer, so each read fills at
        // most one buffer.
        int bufferSize = 4096;
        int count;
        ZipEntry entry;
        File dirFile;

        try {
            // With the trailing separator, entry names can be appended directly: target "/data/x"
            // and entry "a/b.png" give "/data/x/a/b.png".
            if (!targetDirectory.endsWith(File.separator)) {
                targetDirectory += File.separator;
            }

            dirFile = new File(targetDirectory);
            if (!dirFile.isDirectory()) {
                dirFile.mkdirs();
            }
            // The separator at the end of the canonical prefix stops a sibling directory such as
            // "/data/xy" from passing the startsWith test against "/data/x".
            String canonicalTarget = dirFile.getCanonicalPath() + File.separator;

            // Closing this wrapper in the finally also closes the caller's stream, so callers must
            // not reuse the stream after unzipTo returns.
            ZipInputStream zipInputStream2 = new ZipInputStream(new BufferedInputStream(zipInputStream, bufferSize));
            try {
                byte[] buffer = new byte[bufferSize];

                // getNextEntry positions the stream at the start of the entry's data and returns
                // null once the archive is exhausted.
                while ((entry = zipInputStream2.getNextEntry()) != null) {
                    // Get the name of the file to unzip (complete path).
                    String filename = targetDirectory + entry.getName();
                    File outputFile = new File(filename);

                    // Skip entries that would end up outside the target directory
                    if (!outputFile.getCanonicalPath().startsWith(canonicalTarget)) {
                        // Example: the entry "../other.xml" canonicalises to the parent of the
                        // target, which fails the prefix test, so the entry is dropped without an
                        // error.
                        continue;
                    }

                    // If it is a directory, we just create the corresponding structure.
                    if (entry.isDirectory()) {
                        if (!outputFile.isDirectory()) {
                            outputFile.mkdirs();
                        }
                    } else {
                        // Here we are sure that it is a single file (and not a directory), so
                        // we have the parent folder. If it does not exist, we create it.
                        String parent = outputFile.getParent();
                        // Archives need not contain explicit directory entries, so a file's parent
                        // directories are created here as well.
                        if (parent != null && !(new File(parent)).isDirectory()) {
                            new File(parent).mkdirs();
                        }
                        // Extract the file.
                        FileOutputStream fileOutputStream = new FileOutputStream(outputFile, false);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, bufferSize);

                        try {
                            // At the end of the current entry, read returns -1. It does not return
                            // -1 only at the end of the whole archive, so each file gets just its
                            // own bytes.
                            while ((count = zipInputStream2.read(buffer, 0, bufferSize)) != -1) {
                                bufferedOutputStream.write(buffer, 0, count);
                            }
                            // closeEntry runs only when the copy succeeds. If the copy throws, the
                            // finally still closes the output file, and the exception then ends
                            // the loop.
                            zipInputStream2.closeEntry();
                        } finally {
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                        }
                    }
                }
            } finally {
                zipInputStream2.close();
            }
        } catch (Exception e) {
            Logger2.error("ZIP", "Unzip exception", e);
            throw e;
        }
    }

    /**
     * Writes the files, in list order, as flat entries named after their last path segment, and
     * then closes the archive together with outStream. An empty list gives an empty archive. Two
     * inputs with the same file name make putNextEntry throw ZipException.
     */
    public static void zipFiles(ArrayList<File> inputUrls, OutputStream outStream) throws IOException {
        // Closing out in the outer finally also closes outStream, even when an input file fails to
        // open.
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(outStream));
        try {
            final int BUFFER = 4096;

            byte data[] = new byte[BUFFER];

            for (int i = 0; i < inputUrls.size(); i++) {
                // The stream is opened before the inner try, so if the file is missing the
                // exception leaves the loop and only the outer finally runs.
                FileInputStream fi = new FileInputStream(inputUrls.get(i));
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

                // Example: for "/storage/app/Settings/prefs.xml", lastIndexOf finds the last slash
                // and the entry name becomes "prefs.xml". A path without "/" gives -1 + 1 = 0 and
                // keeps the whole string.
                String path = inputUrls.get(i).getAbsolutePath();
                try {
                    // entry is named after the file name only
                    ZipEntry entry = new ZipEntry(path.substring(path.lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;

                    // No explicit closeEntry is needed, because putNextEntry closes the previous
                    // entry and close finishes the last one.
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
        } finally {
            out.close();
        }
    }

    @Override
    public final void onCreatePreferences(String s) {
        // Each call copies the value stored under the second id to the first id before any
        // listener or summary below reads it.
        AppResources.putString(2131755288, AppResources.getString(2131755287));
        AppResources.putString(2131755286, AppResources.getString(2131755285));
        AppResources.putString(2131755290, AppResources.getString(2131755289));

        // Build the preference screen and make it the current one
        PreferenceManager manager = this.preferenceManager;
        // preferenceManager is null until the fragment's own onCreate has run, so this method
        // cannot be called earlier.
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        PreferenceScreen screen = manager.createPreferenceScreen(getContext());
        Preference root = screen;
        // s must be null or the key of a PreferenceScreen found within the newly created screen.
        // Any other key ends in IllegalArgumentException.
        if (s != null) {
            root = screen.findPreference(s);
            if (!(root instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(StringUtils2.concat("Preference object with key ", s,
                        " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen newScreen = (PreferenceScreen) root;
        PreferenceManager currentManager = this.preferenceManager;
        PreferenceGroup oldScreen = currentManager.preferenceScreen;
        // The screen is swapped only when it differs from the current one. The old one is detached
        // first, and once initDone is set, a message with what 1 is queued unless one is already
        // pending, so several swaps before the handler runs post a single message.
        if (newScreen != oldScreen) {
            if (oldScreen != null) {
                oldScreen.onDetached();
            }
            currentManager.preferenceScreen = newScreen;
            if (newScreen != null) {
                havePrefs = true;
                if (this.initDone) {
                    Handler screenHandler = this.messageHandler;
                    if (!screenHandler.hasMessages(1)) {
                        screenHandler.obtainMessage(1).sendToTarget();
                    }
                }
            }
        }

        new ActivityTask(18, this);

        getActivity().findViewById(android.R.id.content);
        uiHelper.continuation = new androidx.emoji2.text.n_2(3);

        // Every lookup below expects its key to exist in the screen. A missing key gives null, and
        // the first field access or method call on it throws NullPointerException, which aborts
        // the rest of the setup.
        Preference tempPref = findPreference("prefs_PixID");
        Preference purchasePref = findPreference("prefs_LicStatus");
        Preference purchasePref2 = findPreference("prefs_LicStatus_Bottom");
        EditTextPreference tempPref1 = (EditTextPreference) findPreference("prefs_PixEMail");
        EditTextPreference tempPref3 = (EditTextPreference) findPreference("prefs_PixKey");
        EditTextPreference tempPref2 = (EditTextPreference) findPreference("prefs_PixEMail_Bottom");
        EditTextPreference tempPref4 = (EditTextPreference) findPreference("prefs_PixKey_Bottom");

        // The top and bottom license fields are cross-wired. Each top field's listener receives
        // its bottom twin and the id preference, and the bottom fields get listeners that point
        // back at the top fields, each with its own integer.
        tempPref1.mOnChangeListener = new EditTextChangeListener(this, tempPref2, tempPref, 0);
        tempPref3.mOnChangeListener = new EditTextChangeListener(this, tempPref4, tempPref, 1);

        tempPref.x(AppResources.getString(2131755287));

        // One LicenseWatcher receives both top fields and both status preferences, and it becomes
        // the click listener of the id preference. The bottom id and the two status preferences
        // each get tempPref with a distinct index, 0, 1 or 2.
        LicenseWatcher lw = new LicenseWatcher(this, tempPref1, tempPref3, purchasePref, purchasePref2);
        tempPref.mOnClickListener = lw;

        Preference tempPrefBottom = findPreference("prefs_PixID_Bottom");
        tempPrefBottom.x(AppResources.getString(2131755287));
        tempPrefBottom.mOnClickListener = new PreferenceActionListener(tempPref, 0);

        purchasePref.x(AppResources.getString(2131755125));
        purchasePref.mOnClickListener = new PreferenceActionListener(tempPref, 1);
        purchasePref2.x(AppResources.getString(2131755125));
        purchasePref2.mOnClickListener = new PreferenceActionListener(tempPref, 2);

        tempPref2.mOnChangeListener = new PreferenceChangeListener(tempPref1, tempPref, 1);
        tempPref4.mOnChangeListener = new PreferenceChangeListener(tempPref3, tempPref, 0);

        Preference prefSubscription = findPreference("prefs_Subscription");
        // The summary shown is fixed as "S: false", whatever the stored state is.
        String subscriptionSummary = "";
        try {
            subscriptionSummary = "S: ".concat("false");
        } catch (Exception ignored) {
        }
        prefSubscription.setSummary(subscriptionSummary);
        // A single SettingsActionListener class serves many preferences, both as click and as
        // change listener. The integer passed with this fragment is the only thing that tells the
        // actions apart, and each preference below gets a distinct value from 0 to 19.
        prefSubscription.mOnClickListener = new SettingsActionListener(this, 0);

        // Show the license category at the top or at the bottom, depending on the license status
        Preference catLicense = findPreference("catLicense");
        Preference catLicenseBottom = findPreference("catLicense_Bottom");
        // Example: a stored status of "OK" or "ok" hides the top license category and shows the
        // bottom one. Any other status does the opposite, so exactly one of the two is visible.
        if (AppResources.getString(2131755125).equalsIgnoreCase("ok")) {
            catLicense.setVisible(false);
            catLicenseBottom.setVisible(true);
        } else {
            catLicense.setVisible(true);
            catLicenseBottom.setVisible(false);
        }

        Preference prefImport = findPreference("prefs_Import");
        prefImport.mOnClickListener = new SettingsActionListener(this, 1);

        Preference prefExport = findPreference("prefs_Export");
        prefExport.mOnClickListener = new SettingsActionListener(this, 2);

        Preference emptyTrash = findPreference("EmptyTrash");
        emptyTrash.mOnClickListener = new SettingsActionListener(this, 3);

        Preference prefDebug = findPreference("prefs_Debug");
        prefDebug.mOnClickListener = new SettingsActionListener(this, 4);

        // The four debug sub-categories follow the stored debug flag. Because this runs before
        // collectVisiblePreferences, they are recorded as hidden when the flag is off and stay
        // hidden across lock changes.
        findPreference("prefs_DebugCatShootProof").setVisible(AppResources.getBoolean(R.string.prefs_Debug));
        findPreference("prefs_DebugCatPixQR").setVisible(AppResources.getBoolean(R.string.prefs_Debug));
        findPreference("prefs_DebugCatMessageBird").setVisible(AppResources.getBoolean(R.string.prefs_Debug));
        findPreference("prefs_DebugCatSmugMug").setVisible(AppResources.getBoolean(R.string.prefs_Debug));

        Preference prefDebugSuite = findPreference("prefs_Log");
        prefDebugSuite.mOnClickListener = new SettingsActionListener(this, 5);

        Preference prefPathToPhotos = findPreference("prefs_ShootProof_PathToPhotos");
        prefPathToPhotos.mOnClickListener = new SettingsActionListener(this, 6);
        // Summaries show the stored paths. The matching onActivityResult branches rewrite both the
        // stored value and the summary after a pick.
        prefPathToPhotos.setSummary(AppResources.getString(R.string.prefs_ShootProof_PathToPhotos));

        Preference prefPathToWatermark = findPreference("prefs_PathToWatermark");
        prefPathToWatermark.mOnClickListener = new SettingsActionListener(this, 7);
        prefPathToWatermark.setSummary(AppResources.getString(R.string.prefs_PathToWatermark));

        Preference prefPathToWatermark2 = findPreference("prefs_PathToWatermark2nd");
        prefPathToWatermark2.mOnClickListener = new SettingsActionListener(this, 8);
        prefPathToWatermark2.setSummary(AppResources.getString(R.string.prefs_PathToWatermark2nd));

        Preference prefPathToBranding = findPreference("prefs_PathToBranding");
        prefPathToBranding.mOnClickListener = new SettingsActionListener(this, 9);
        prefPathToBranding.setSummary(AppResources.getString(R.string.prefs_PathToBranding));

        Preference prefLogPath = findPreference("prefs_LogPath");
        prefLogPath.mOnClickListener = new SettingsActionListener(this, 10);
        prefLogPath.setSummary(AppResources.getString(R.string.prefs_LogPath));

        findPreference("prefs_opensource").mOnClickListener = new SettingsActionListener(this, 11);
        findPreference("prefs_help").mOnClickListener = new SettingsActionListener(this, 12);

        ((EditTextPreference) findPreference("prefs_MessageBird_Sender")).mOnChangeListener = new SettingsActionListener(this, 13);
        Preference prefMessageText = (EditTextPreference) findPreference("prefs_MessageBird_Text");
        prefMessageText.mOnChangeListener = new PreferenceListener(this, prefMessageText, 27, false);

        ((EditTextPreference) findPreference("prefs_ShootProof_GalleryName")).mOnChangeListener = new SettingsActionListener(this, 14);

        Preference prefShootProofAlbumPW = (EditTextPreference) findPreference("prefs_ShootProof_PasswordManual");
        prefShootProofAlbumPW.mOnChangeListener = new SettingsActionListener(this, 15);

        SwitchPreferenceCompat FirstImageAsCoverPref = (SwitchPreferenceCompat) findPreference("prefs_ShootProof_FirstImageAsCover");
        FirstImageAsCoverPref.mOnChangeListener = new SettingsActionListener(this, 16);

        SwitchPreferenceCompat prefUserSetAsCover = (SwitchPreferenceCompat) findPreference("prefs_ShootProof_UserSetAsCover");
        prefUserSetAsCover.mOnChangeListener = new SettingsActionListener(this, 17);

        // The offline-mode list is looked up before the SMS, e-mail and share-mode switches,
        // because each of their ListPreferenceListener instances receives it.
        ListPreference prefSendOfflineMode = (ListPreference) findPreference("prefs_OfflineMode");
        prefSendOfflineMode.mOnChangeListener = new SettingsActionListener(this, 18);

        SwitchPreferenceCompat prefActiveSMS = (SwitchPreferenceCompat) findPreference("prefs_Active_SMS");
        prefActiveSMS.mOnChangeListener = new ListPreferenceListener(this, prefSendOfflineMode, 0);

        SwitchPreferenceCompat prefActiveEMail = (SwitchPreferenceCompat) findPreference("prefs_Active_EMail");
        prefActiveEMail.mOnChangeListener = new ListPreferenceListener(this, prefSendOfflineMode, 1);

        ListPreference prefShareMode = (ListPreference) findPreference("prefs_ShareMode");
        prefShareMode.mOnChangeListener = new ListPreferenceListener(this, prefSendOfflineMode, 2);
        // Applies the stored share mode once during setup. applyShareMode calls equalsIgnoreCase
        // on it, so the value must not be null.
        applyShareMode(prefShareMode.mValue);

        Preference prefClearAll = findPreference("ClearAll");
        // The handler gets this fragment and the three image-path preferences through its fields
        // rather than through a constructor.
        ClearAllHandler clearAllHandler = new ClearAllHandler();
        clearAllHandler.fragment = this;
        clearAllHandler.watermarkPref = prefPathToWatermark;
        clearAllHandler.watermark2ndPref = prefPathToWatermark2;
        clearAllHandler.brandingPref = prefPathToBranding;
        prefClearAll.mOnClickListener = clearAllHandler;

        Preference prefPurge = findPreference("ClearPhotos");
        prefPurge.mOnClickListener = new SettingsActionListener(this, 19);

        SwitchPreferenceCompat lock = (SwitchPreferenceCompat) findPreference("lock");
        EditTextPreference lockPref2 = (EditTextPreference) findPreference("lockPW");
        // The lock switch uses a click listener rather than a change listener. That listener
        // receives both the switch and the password field.
        lock.mOnClickListener = new LockSwitchClickHandler(this, lock, lockPref2, 13, false);

        if (allPreferences.size() == 0) {    // just once
            // Keys listed here are excluded from the scan of stored keys that follows.
            ArrayList<String> alreadyAdded = new ArrayList<String>();
            alreadyAdded.add("prefs_PixID");
            alreadyAdded.add("prefs_PixEMail");
            alreadyAdded.add("prefs_PixKey");
            alreadyAdded.add("prefs_Import");
            alreadyAdded.add("prefs_Export");
            alreadyAdded.add("lock");

            // Look up every stored key that is not handled above
            PreferenceManager screenManager = this.preferenceManager.preferenceScreen.mPreferenceManager;
            for (String key : (screenManager != null ? screenManager.getSharedPreferences() : null).getAll().keySet()) {
                if (alreadyAdded.contains(key)) {
                    continue;
                }

                findPreference(key);
            }

            ArrayList<String> keys = new ArrayList<String>();
            keys.add("catMessageBird");
            keys.add("catGalleryType");
            keys.add("catSmugMug");
            keys.add("catTransferNow");
            keys.add("catShootProof");
            keys.add("catDebug");
            keys.add("prefs_DebugCatShootProof");
            keys.add("prefs_DebugCatPixQR");
            keys.add("prefs_DebugCatMessageBird");
            keys.add("prefs_DebugCatSmugMug");

            // Keys missing from the screen are skipped, so allPreferences ends up with at most
            // these ten entries.
            for (String key : keys) {
                Preference temp = findPreference(key);
                if (temp != null) {
                    allPreferences.add(temp);
                }
            }
        }

        // Must come after the debug visibility and allPreferences are set up, because it snapshots
        // which managed entries are hidden, and it does so only if the snapshot list is still
        // empty.
        collectVisiblePreferences();

        // A checked lock hides every managed preference not in the snapshot, and an unchecked lock
        // shows them.
        if (lock.mChecked) {
            setPreferencesEnabled(false);
        } else {
            setPreferencesEnabled(true);
        }

    }

    /**
     * Records which managed preferences are currently hidden (mVisible is false), but only when the
     * list is empty. Calling it again without clearing the list first has no effect.
     */
    public final void collectVisiblePreferences() {
        if (visiblePreferences.size() == 0) {
            for (Preference pref : allPreferences) {
                // mVisible is the preference's own flag. A preference whose parent is hidden but
                // whose own flag is true is therefore not recorded.
                if (!pref.mVisible) {
                    visiblePreferences.add(pref);
                }
            }
        }
    }

    public final void checkMessageMode(String mode) {
        SwitchPreferenceCompat prefSMS = (SwitchPreferenceCompat) findPreference("prefs_Active_SMS");
        SwitchPreferenceCompat prefEMAIL = (SwitchPreferenceCompat) findPreference("prefs_Active_EMail");

        if (mode.equalsIgnoreCase("1")) {
        } else if (mode.equalsIgnoreCase("2")) {
        }
    }

    /**
     * Maps the share-mode string onto four sharing switches. Modes "0", "1" and "2" hide all four
     * and force a fixed set: "0" checks SMS only, "1" checks QR code only, and "2" checks SMS and
     * QR code. Any other value, such as "3", shows all four and keeps their checked states, so the
     * user chooses.
     */
    public final void applyShareMode(String mode) {
        SwitchPreferenceCompat prefSMS = (SwitchPreferenceCompat) findPreference("prefs_Active_SMS");
        SwitchPreferenceCompat prefMultiSMS = (SwitchPreferenceCompat) findPreference("prefs_Active_SMS_Multi");
        SwitchPreferenceCompat prefEMail = (SwitchPreferenceCompat) findPreference("prefs_Active_EMail");
        SwitchPreferenceCompat prefQRCode = (SwitchPreferenceCompat) findPreference("prefs_Active_QRCode");

        prefSMS.setVisible(false);
        prefMultiSMS.setVisible(false);
        prefEMail.setVisible(false);
        prefQRCode.setVisible(false);

        // Each fixed mode first unchecks all four switches, so no earlier choice survives, and
        // then checks its own set.
        if (mode.equalsIgnoreCase("0")) {
            prefSMS.setChecked(false);
            prefMultiSMS.setChecked(false);
            prefEMail.setChecked(false);
            prefQRCode.setChecked(false);

            prefSMS.setChecked(true);
        } else if (mode.equalsIgnoreCase("1")) {
            prefSMS.setChecked(false);
            prefMultiSMS.setChecked(false);
            prefEMail.setChecked(false);
            prefQRCode.setChecked(false);

            prefQRCode.setChecked(true);
        } else if (mode.equalsIgnoreCase("2")) {
            prefSMS.setChecked(false);
            prefMultiSMS.setChecked(false);
            prefEMail.setChecked(false);
            prefQRCode.setChecked(false);

            prefSMS.setChecked(true);
            prefQRCode.setChecked(true);
        } else {
            prefSMS.setVisible(true);
            prefMultiSMS.setVisible(true);
            prefEMail.setVisible(true);
            prefQRCode.setVisible(true);
        }
    }

    /**
     * Controls visibility, not the enabled state. Disabling takes a fresh snapshot of hidden
     * entries first, so anything hidden at the moment of locking stays hidden after unlocking.
     * Enabling reuses the last snapshot rather than taking a new one.
     */
    public final void setPreferencesEnabled(boolean enable) {
        if (!enable) {
            visiblePreferences.clear();
            collectVisiblePreferences();
        }

        // Leave the preferences collected in visiblePreferences untouched
        for (Preference pref : allPreferences) {
            if (!visiblePreferences.contains(pref)) {
                pref.setVisible(enable);
            }
        }
    }

    /**
     * Overwrites the app's default shared-preferences XML file, named after the package under
     * shared_prefs in the data directory, with the bytes from fis. Failures are only printed, so
     * the caller gets no signal. SharedPreferences keeps loaded values in memory, so the new file
     * takes effect after the process restarts, as the import path does.
     */
    public final void importPrefsFile(FileInputStream fis) {
        try {
            // Context.getDataDir requires API level 24 or higher.
            File destFile = new File(getActivity().getDataDir(), "shared_prefs/" + getActivity().getBaseContext().getPackageName() + "_preferences.xml");

            OutputStream output = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            fis.close();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the default shared-preferences XML file into fos and closes fos afterwards. Failures
     * are printed rather than thrown, so the caller cannot tell a failed copy from a good one.
     */
    public final void exportPrefsFile(FileOutputStream fos) {
        try {
            File sourceFile = new File(getActivity().getDataDir(), "shared_prefs/" + getActivity().getBaseContext().getPackageName() + "_preferences.xml");
            InputStream input = new FileInputStream(sourceFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            input.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // user selected a settings archive to import
        if (requestCode == 10008) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Extracts the archive into the Settings directory, copies its prefs.xml over
                    // the shared-preferences file and deletes it, then deletes the files accepted
                    // by LabelFileFilter. Other extracted files, such as images, stay in the
                    // directory.
                    Uri uri = resultData.getData();
                    InputStream input = getActivity().getContentResolver().openInputStream(uri);
                    unzipTo(input, AppResources.getDirectory("Settings", false).getPath());
                    File convertedFile = new File(AppResources.getDirectory("Settings", false).getPath(), "prefs.xml");
                    FileInputStream fis = new FileInputStream(convertedFile);
                    importPrefsFile(fis);
                    fis.close();
                    FileUtil.delete(convertedFile, true);
                    // If the directory cannot be listed, listFiles returns null. The resulting
                    // exception is caught below and reported as a failed import, even though the
                    // preferences were already copied.
                    for (File f : AppResources.getDirectory("Settings", false).listFiles(new LabelFileFilter(1))) {  // delete labels
                        FileUtil.delete(f, false);
                    }
                    MessageHelper.toast(getView().getContext(), "Labels cleared");
                    Context context = getActivity().getBaseContext();
                    MessageHelper.toast(getView().getContext(), "Settings imported");

                    // **** Stop Server ****
                    if (UploadService.server != null) {
                        UploadService.server.stop();
                    }

                    UploadService.restartEnabled = false;
                    ServicesStartStopUtil.stopServers(context);
                    MessageHelper.toast(getView().getContext(), "Services stopped");
                    // **** ^^^^ Stop Server ^^^^ ****

                    MessageHelper.toast(getView().getContext(), "Restart");
                    // The restart and the exit(0) follow 8.5 seconds later on the main looper, which
                    // meanwhile shows the toasts. No code after exit runs, so the snackbar on the
                    // line after it is never shown.
                    handler.postDelayed(() -> {
                        // context is the base context captured before the delay.
                        // makeRestartActivityTask builds an intent that clears the task and starts
                        // the launcher activity anew.
                        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        i = Intent.makeRestartActivityTask(i.getComponent());
                        context.startActivity(i);
                        Runtime.getRuntime().exit(0);
                        MessageHelper.showSnackbar(getView(), "Settings imported", false);
                    }, 8500);
                } catch (Exception e) {
                    // Any failure in the steps above ends here. Steps that already completed, such
                    // as the extraction or the copied preferences file, are not undone.
                    MessageHelper.showSnackbar(getView(), "Error: settings not imported!", false);
                }
            }
        } else if (requestCode == 10009) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Clear credentials before export
                    AppResources.putSecondary(2131755287, AppResources.getString(2131755287));
                    AppResources.putSecondary(2131755289, AppResources.getString(2131755289));
                    AppResources.putSecondary(2131755285, AppResources.getString(2131755285));
                    AppResources.putSecondary(2131755284, AppResources.getString(2131755284));

                    AppResources.putString(2131755287, "NA");
                    AppResources.putString(2131755289, "NA");
                    AppResources.putString(2131755285, "NA");
                    AppResources.putString(2131755284, "NA");

                    AppResources.putString(R.string.shootProof_refreshToken, "");
                    AppResources.putString(R.string.shootProof_accessToken, "");
                    AppResources.putString(R.string.shootProof_expiresIn, "");

                    Uri uri = resultData.getData();
                    // zipFiles closes this stream when it finishes writing the archive.
                    OutputStream output = getActivity().getContentResolver().openOutputStream(uri);
                    File convertedFile = new File(AppResources.getDirectory("Settings", false), "prefs.xml");
                    // Writes the preferences file, as stored at this point, to Settings/prefs.xml.
                    // This becomes the archive entry prefs.xml that the import branch looks for
                    // after extraction.
                    exportPrefsFile(new FileOutputStream(convertedFile));

                    ArrayList<File> inputFiles = new ArrayList<>();
                    inputFiles.add(convertedFile);

                    // Optional image files are added only if they exist. Each becomes a flat entry
                    // named after its file name, and import extracts it back into the Settings
                    // directory.
                    File extraFile = new File(AppResources.getString(R.string.prefs_ShootProof_PathToCover));
                    if (extraFile.exists()) {
                        inputFiles.add(extraFile);
                    }
                    File watermark = new File(AppResources.getString(R.string.prefs_PathToWatermark));
                    if (watermark.exists()) {
                        inputFiles.add(watermark);
                    }
                    File watermark2 = new File(AppResources.getString(R.string.prefs_PathToWatermark2nd));
                    if (watermark2.exists()) {
                        inputFiles.add(watermark2);
                    }
                    File branding = new File(AppResources.getString(R.string.prefs_PathToBranding));
                    if (branding.exists()) {
                        inputFiles.add(branding);
                    }

                    zipFiles(inputFiles, output);
                    // restore credentials
                    AppResources.putString(2131755287, AppResources.getSecondary(2131755287));
                    AppResources.putString(2131755289, AppResources.getSecondary(2131755289));
                    AppResources.putString(2131755285, AppResources.getSecondary(2131755285));
                    AppResources.putString(2131755284, AppResources.getSecondary(2131755284));
                    FileUtil.delete(convertedFile, true);
                } catch (Exception e) {
                    MessageHelper.showMessage(getView(), "Error: settings not exported!", false);
                }
            }
        } else if (requestCode == 10004) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri treeUri = resultData.getData();
                    // UriResolver turns the tree URI into a filesystem path, which is then
                    // normalised. The canonical form of that path and the URI string are both
                    // stored below.
                    String path = AppResources.normalizePath(UriResolver.getPath(getActivity(), treeUri));

                    // release permission from old URIs, so we have only the newest
                    List<UriPermission> permissions = getActivity().getContentResolver().getPersistedUriPermissions();
                    Iterator<UriPermission> iPerm = permissions.iterator();

                    // Every persisted grant is released, including any existing grant on the newly
                    // picked tree, before the new one is taken. Taking it after the loop leaves
                    // exactly one grant, and taking it before the loop would get it released
                    // again.
                    while (iPerm.hasNext()) {
                        getActivity().getContentResolver()
                                .releasePersistableUriPermission(
                                        iPerm.next().getUri(),
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                );
                    }

                    // use the most recent (newest) URI
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Example: a path that contains "." or ".." segments or a symbolic link
                    // resolves to one canonical form, and that form is what gets stored and shown
                    // as the summary.
                    String canonicalPath = new File(path).getCanonicalPath();

                    AppResources.putString(R.string.prefs_ShootProof_PathToPhotos, canonicalPath);
                    AppResources.putString(R.string.prefs_ShootProof_PathToPhotosUri, treeUri.toString());
                    Preference prefSAFFolder = findPreference("prefs_ShootProof_PathToPhotos");
                    prefSAFFolder.setSummary(canonicalPath);

                    Logger2.debug(logTag + "+onActivityResult", "prefs_ShootProof_PathToPhotos: canonical =" + canonicalPath + " path" + path);
                } catch (Exception e) {
                    Logger2.error(logTag + "+onActivityResult", "SAF, error while adding", e);
                    MessageHelper.showMessage(getView(), "Exception, path not accessible", false);
                }
            } else {
                // A cancelled picker also ends here and is logged as an error with its result
                // code.
                Logger2.error(LogTagBuilder.build(logTag, "+onActivityResult"), "SAF, error picking folder: " + resultCode, null);
                MessageHelper.showMessage(getView(), "Exception, no path selected", false);
            }
        } else if (requestCode == 10010) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = resultData.getData();

                    // Only the name of this relative File is used. The copy always goes to
                    // Settings/Watermark.png and replaces any earlier one.
                    File convertedFile = new File("Watermark.png");

                    InputStream input = getActivity().getContentResolver().openInputStream(uri);

                    File destFile = new File(AppResources.getDirectory("Settings", false), convertedFile.getName());
                    FileOutputStream output = new FileOutputStream(destFile);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = input.read(buffer, 0, buffer.length)) > 0) {
                        output.write(buffer, 0, length);
                    }

                    output.close();
                    input.close();
                    Preference pref = findPreference("prefs_PathToWatermark");
                    // The preference stores the path of the local copy, not the picked URI, and
                    // the summary is then read back from storage.
                    AppResources.putString(R.string.prefs_PathToWatermark, destFile.getPath());
                    pref.setSummary(AppResources.getString(R.string.prefs_PathToWatermark));

                    MessageHelper.showMessage(getView(), "Watermark imported", false);
                } catch (Exception e) {
                    MessageHelper.showMessage(getView(), "Error: Watermark not imported!", false);
                }
            }
        } else if (requestCode == 10011) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = resultData.getData();

                    // Same flow as the first watermark, except that the copy is written to
                    // Settings/Watermark2nd.png.
                    File convertedFile = new File("Watermark2nd.png");

                    InputStream input = getActivity().getContentResolver().openInputStream(uri);

                    File destFile = new File(AppResources.getDirectory("Settings", false), convertedFile.getName());
                    FileOutputStream output = new FileOutputStream(destFile);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = input.read(buffer, 0, buffer.length)) > 0) {
                        output.write(buffer, 0, length);
                    }

                    output.close();
                    input.close();
                    Preference pref = findPreference("prefs_PathToWatermark2nd");
                    AppResources.putString(R.string.prefs_PathToWatermark2nd, destFile.getPath());
                    pref.setSummary(AppResources.getString(R.string.prefs_PathToWatermark2nd));

                    MessageHelper.showMessage(getView(), "Watermark2nd imported", false);
                } catch (Exception e) {
                    MessageHelper.showMessage(getView(), "Error: Watermark2nd not imported!", false);
                }
            }
        } else if (requestCode == 10012) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = resultData.getData();

                    // Same flow as the watermark branches, except that the copy is written to
                    // Settings/Branding.png and recorded in the branding path preference.
                    File convertedFile = new File("Branding.png");

                    InputStream input = getActivity().getContentResolver().openInputStream(uri);

                    File destFile = new File(AppResources.getDirectory("Settings", false), convertedFile.getName());
                    FileOutputStream output = new FileOutputStream(destFile);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = input.read(buffer, 0, buffer.length)) > 0) {
                        output.write(buffer, 0, length);
                    }

                    output.close();
                    input.close();
                    Preference pref = findPreference("prefs_PathToBranding");
                    AppResources.putString(R.string.prefs_PathToBranding, destFile.getPath());
                    pref.setSummary(AppResources.getString(R.string.prefs_PathToBranding));

                    MessageHelper.showMessage(getView(), "Branding imported", false);
                } catch (Exception e) {
                    MessageHelper.showMessage(getView(), "Error: Branding not imported!", false);
                }
            }
        } else if (requestCode == 10005) {

        } else if (requestCode == 10003) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri treeUri = resultData.getData();
                    AppResources.normalizePath(UriResolver.getPath(getActivity(), treeUri));

                    // release permission from old URIs, so we have only the newest
                    List<UriPermission> permissions = getActivity().getContentResolver().getPersistedUriPermissions();
                    Iterator<UriPermission> iPerm = permissions.iterator();

                    while (iPerm.hasNext()) {
                        getActivity().getContentResolver()
                                .releasePersistableUriPermission(
                                        iPerm.next().getUri(),
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                );
                    }

                    // use the most recent (newest) URI
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Unlike the photo folder, only the tree URI string is stored here.
                    // Logger2.logToFolder then receives that stored value parsed back into a Uri.
                    AppResources.putString(R.string.prefs_LogPath, treeUri.toString());
                    Logger2.logToFolder("log folder selected (settings)", Uri.parse(AppResources.getString(R.string.prefs_LogPath)), getActivity().getBaseContext());
                } catch (Exception e) {
                    Logger2.error(logTag + "+onActivityResult", "SAF, error while adding", e);
                    MessageHelper.showMessage(getView(), "Exception, path not accessible", false);
                }
            } else {
                Logger2.error(LogTagBuilder.build(logTag, "+onActivityResult"), "SAF, error picking folder: " + resultCode, null);
                MessageHelper.showMessage(getView(), "Exception, no path selected", false);
            }
        }
    }
}
