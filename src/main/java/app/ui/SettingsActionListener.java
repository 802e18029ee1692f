/*
 * Settings screen handler serving both preference clicks and preference changes, with kind, fixed
 * at construction, picking the action. Clicks for kinds 0 to 12 launch a helper, file and folder
 * pickers, confirmation dialogs, debug toggles or info screens. Pickers use
 * startActivityForResult, so each result comes back to the fragment tagged with its own request
 * code. Changes for kinds 13 to 17 validate or mirror the new value, and any other kind passes it
 * to checkMessageMode.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import java.io.Serializable;
import java.time.LocalDateTime;

import strings.StringUtils2;
import compat.DateFormats;
import logging.ActivityHelper;
import logging.Logger2;
import common.AppResources;
import common.MessageHelper;
import privero.app.R;
import privero.app.ScrollingActivity;

public final class SettingsActionListener implements settings.PreferenceClickHandler, settings.PreferenceChangeHandler {
 public final int kind;

 public final SettingsFragment settingsFragment;

 public SettingsActionListener(SettingsFragment settingsFragment, int i) {
   this.kind = i;
   this.settingsFragment = settingsFragment;
 }

 @Override
 public void onClick(Preference preference) {
   SettingsFragment settingsFragment = this.settingsFragment;
   switch (this.kind) {
     case 0:
       // Each getClass() call throws NullPointerException when uiHelper is null, which stops the
       // case before launch runs.
       settingsFragment.uiHelper.getClass();
       ActivityHelper activityHelperUiHelper = settingsFragment.uiHelper;
       FragmentActivity activityActivity = settingsFragment.getActivity();
       activityHelperUiHelper.getClass();
       ActivityHelper.launch(activityActivity);
       return;
     case 1:
       // Opens the system picker for one existing zip file, and the chosen document comes back
       // under request code 10008.
       Intent intentPrefsImportSettings = new Intent(Intent.ACTION_OPEN_DOCUMENT);
       intentPrefsImportSettings.addCategory(Intent.CATEGORY_OPENABLE);
       intentPrefsImportSettings.setType("application/zip");
       String fileName = "PixQR-Settings";
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           fileName = AppResources.getString(R.string.prefs_BatchImportZip);
           if (!fileName.equalsIgnoreCase("")){
               fileName = fileName.concat("-");
           }
           LocalDateTime now = LocalDateTime.now();
           String date = DateFormats.format(now, DateFormats.fileStampFormatter());
       }
       settingsFragment.startActivityForResult(intentPrefsImportSettings, 10008);
       return;
     case 2:
       // Asks the system to create a new zip document, suggesting the name built below through
       // EXTRA_TITLE, which the user can change.
       Intent intentPrefsExportSettings = new Intent(Intent.ACTION_CREATE_DOCUMENT);
       intentPrefsExportSettings.addCategory(Intent.CATEGORY_OPENABLE);
       intentPrefsExportSettings.setType("application/zip");

       String backup_name = "";
       // java.time needs API 26, so older devices get a fixed name. Example: prefix resource
       // "Studio" and stamp S give "PixQR-Settings-Studio-S.zip", and an empty prefix gives
       // "PixQR-Settings-S.zip".
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         backup_name = AppResources.getString(R.string.prefs_BatchImportZip);
         if (!backup_name.equalsIgnoreCase("")){
           backup_name = backup_name.concat("-");
         }
         LocalDateTime now = LocalDateTime.now();
         String date = now.format(DateFormats.fileStampFormatter());
         backup_name = StringUtils2.concat("PixQR-Settings-", backup_name, date, ".zip");
       } else {
         backup_name = "PixQR-Settings" + ".zip";
       }
       intentPrefsExportSettings.putExtra(Intent.EXTRA_TITLE, backup_name);
       settingsFragment.startActivityForResult(intentPrefsExportSettings, 10009);
       return;
     case 3:
       Context context = settingsFragment.getContext();
       AlertDialog.Builder builder = new AlertDialog.Builder(context);
       builder.setTitle("Empty Trash/Temp");
       builder.setMessage("Are you sure to empty trash/temp?");
       builder.setPositiveButton("Yes", new DefaultButtonListener(8));
       // A back-press cancel goes to CancelListener code 0, which returns without action. The
       // effects of the buttons depend on the DefaultButtonListener kinds.
       builder.setOnCancelListener(new CancelListener(0));
       builder.setNegativeButton("Cancel", new DefaultButtonListener(9));
       builder.show();
       return;
     case 4:
       Preference preferenceE = settingsFragment.findPreference("prefs_DebugCatShootProof");
       // The clicked preference must be a SwitchPreferenceCompat. Its checked state, read after
       // the click, decides whether the four debug category entries are shown.
       TwoStatePreference twoStatePreferenceDebugCatShootProof = (SwitchPreferenceCompat) preference;
       preferenceE.setVisible(twoStatePreferenceDebugCatShootProof.mChecked);
       Preference preferenceE2 = settingsFragment.findPreference("prefs_DebugCatPixQR");
       boolean isChecked = twoStatePreferenceDebugCatShootProof.mChecked;
       preferenceE2.setVisible(isChecked);
       settingsFragment.findPreference("prefs_DebugCatMessageBird").setVisible(isChecked);
       settingsFragment.findPreference("prefs_DebugCatSmugMug").setVisible(isChecked);
       // The logger toggle runs after the visibility update, whatever state the switch is in.
       Logger2.toggle("toggle prefs_Debug", Uri.parse(AppResources.getString(R.string.external_storage)), settingsFragment.getActivity().getBaseContext());
       return;
     case 5:
       Logger2.toggle("toggle prefs_log", Uri.parse(AppResources.getString(R.string.external_storage)), settingsFragment.getActivity().getBaseContext());
       return;
     case 6:
       Intent intentPrefsBackupZip = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
       // The persistable flag allows the picked folder's grant to be persisted with
       // takePersistableUriPermission; the result arrives under 10004.
       intentPrefsBackupZip.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
       settingsFragment.startActivityForResult(intentPrefsBackupZip, 10004);
       return;
     case 7:
       // Cases 7 to 9 differ only in suggested title and request code (10010, 10011, 10012), so
       // the three image choices return under separate codes.
       Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
       intent.addCategory(Intent.CATEGORY_OPENABLE);
       intent.setType("*/*");
       intent.putExtra(Intent.EXTRA_TITLE, "Watermark.png");
       settingsFragment.startActivityForResult(intent, 10010);
       return;
     case 8:
       Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
       intent2.addCategory(Intent.CATEGORY_OPENABLE);
       intent2.setType("*/*");
       intent2.putExtra(Intent.EXTRA_TITLE, "Watermark2nd.png");
       settingsFragment.startActivityForResult(intent2, 10011);
       return;
     case 9:
       Intent intent3 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
       intent3.addCategory(Intent.CATEGORY_OPENABLE);
       intent3.setType("*/*");
       intent3.putExtra(Intent.EXTRA_TITLE, "Branding.png");
       settingsFragment.startActivityForResult(intent3, 10012);
       return;

     case 10:
       // Every persisted read and write grant is released first, so only a grant taken for the
       // newly picked folder can remain.
       for (UriPermission persistedUriPermission : settingsFragment.getActivity().getContentResolver().getPersistedUriPermissions()) {
           settingsFragment.getActivity().getContentResolver().releasePersistableUriPermission(persistedUriPermission.getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
       }
       Intent intentPrefsExternalStorageFilter = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
       settingsFragment.startActivityForResult(intentPrefsExternalStorageFilter, 10003);
       return;
     case 11:
       settingsFragment.startActivity(new Intent(settingsFragment.getContext(), (Class<?>) ScrollingActivity.class));
       return;

     case 12:
       Intent intentPrefsHelpOnline = new Intent(Intent.ACTION_VIEW);
       // Opens the online help page in whichever app handles ACTION_VIEW for web links.
       intentPrefsHelpOnline.setData(Uri.parse("http://app-help.example/Help"));
         settingsFragment.startActivity(intentPrefsHelpOnline);
       return;

     default:
       // Any kind without its own case, including values above 12, shows the clear photos
       // confirmation when used as a click handler. A back-press cancel goes to CancelListener
       // code 2.
       Context context2 = settingsFragment.getContext();
       AlertDialog.Builder builder2 = new AlertDialog.Builder(context2);
       builder2.setTitle("Clear Photos");
       builder2.setMessage("Are you sure to delete all photos?");
       builder2.setPositiveButton("Yes", new DefaultButtonListener(11));
       builder2.setOnCancelListener(new CancelListener(2));
       builder2.setNegativeButton("Cancel", new DefaultButtonListener(12));
       builder2.show();
   }
 }

 @Override
 public boolean onChange(Serializable serializable) {
   // Stays false unless a branch accepts, and null input is rejected in every branch.
   boolean value = false;
   SettingsFragment fragment = this.settingsFragment;
   switch (this.kind) {
     case 13:
       if (serializable == null) return false;

       // Traces: "Studio" has 6 characters, fails parseDouble and is accepted. A 20-digit number
       // passes the digit test and parsing, but its length exceeds 18, so it is rejected. "Studio
       // Photography" has 18 characters that are not all digits, so it skips the block and is
       // rejected.
       String sendingNumber = serializable.toString();

       // Up to 11 characters of any kind are accepted, and digits only up to 18.
       if (sendingNumber.length() <= 11 || sendingNumber.matches("[0-9]+")){
         try{
           Double.parseDouble(sendingNumber);
         } catch (NumberFormatException nfe){
           return true;
         }
         // Only text that parses as a number reaches here, e.g. "12345678901234" (14 digits) is
         // accepted.
         if ( sendingNumber.length() <= 18 ){
           return true;
         }
       }
       // Longer inputs show this message and are rejected.
       MessageHelper.showMessage(fragment.getView(), "Sender max. length: 11 characters / 18 digits", false);
     break;
     case 14:
       if (serializable == null) return false;

       String messageRecipient = serializable.toString();
       // Example: a 19-character recipient shows the message and returns false, while exactly 18
       // characters is accepted.
       if (messageRecipient.length() > 18){
          MessageHelper.showMessage(fragment.getView(), "Max length:  18", false);
       } else {
         value = true;
       }
     break;
     case 15:
       if (serializable == null) return false;

       String messageTweet = serializable.toString();
       // Same rule with a 30-character limit: 31 characters is rejected.
       if (messageTweet.length() > 30){
             MessageHelper.showMessage(fragment.getView(), "Max length: 30", false);
       } else {
         value = true;
       }
     break;
     case 16:
       if (serializable == null) return false;

         // Cases 16 and 17 keep two cover switches exclusive: the other switch is set to the
         // opposite of the new Boolean, so turning one on turns the other off. A non-Boolean value
         // throws ClassCastException.
         SwitchPreferenceCompat uploadUserSetAsCover = (SwitchPreferenceCompat) fragment.findPreference("prefs_ShootProof_UserSetAsCover");
         uploadUserSetAsCover.setChecked(!((Boolean)serializable).booleanValue());
         value = true;
     break;
     case 17:
       if (serializable == null) return false;

       SwitchPreferenceCompat uploadFirstImageAsCover = (SwitchPreferenceCompat) fragment.findPreference("prefs_ShootProof_FirstImageAsCover");
       uploadFirstImageAsCover.setChecked(!((Boolean)serializable).booleanValue());
       value = true;
     break;
     default:
       if (serializable == null) return false;

       // The default kind expects a String send mode; any other type throws ClassCastException.
       String albumKey = (String)serializable;
       // Once the value is non-null, the change is accepted after checkMessageMode has handled it.
       fragment.checkMessageMode(albumKey);

       value = true;
     break;
   }

   return value;
 }
 }
