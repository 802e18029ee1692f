/*
 * Routes clicks from the main screen's buttons to MainActivity by kind. Most kinds only pass a
 * button tag to vibrateAndSend. Kind 5 starts a camera flow chosen by the camera-mode preference.
 * Kind 8 sends directly or opens the multi-SMS screen. Kinds 9 to 12 clear or step the four-digit
 * search filter and store it in the preferences, and kinds 13 and 14 start an image scan. All
 * state lives in the activity and AppResources, so the listener holds only the activity and its
 * kind.
 */
package app.ui;

import privero.app.R;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Random;

import common.AppResources;
import common.MessageHelper;
import logging.Logger2;
import privero.app.MainActivity;
import privero.app.dlg.MultiSMSActivity;
import files.FileUtil;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Fixed per button at creation; any value not listed below falls to the default branch, which
     * sends "txtCntInEMail".
     */
    public final int kind;
    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This is the filter used when the field is empty, so stepping down from empty gives
        // "9999" and stepping up gives "0001".
        String value = "0";
        MainActivity host = this.activity;

        switch (this.kind) {
            case 0:
                host.vibrateAndSend(v, "txtCntIn4Digit");
                return;
            case 1:
                host.vibrateAndSend(v, "txtCntInSearch");
                return;
            case 2:
                host.vibrateAndSend(v, "btn_img_sendInEMail");
                return;
            case 3:
                host.vibrateAndSend(v, "btn_img_sendIn4Digit");
                return;
            case 4:
                host.vibrateAndSend(v, "btn_img_sendInSearch");
                return;
            case 5:
                // A mode of 0 or below does nothing. Mode 1 takes a photo, 3 records a video, and
                // 2 opens the still-camera app.
                if (AppResources.getInt(R.string.prefs_ModeCamera) > 0) {
                    String msg = "startCameraActivity (" + AppResources.getInt(R.string.prefs_ModeCamera) + ")";
                    Logger2.debug(host.logTag, msg);
                    if (AppResources.getInt(R.string.prefs_ModeCamera) == 1) {
                        // Without the camera permission, this click only asks for it (request code
                        // 101) and starts nothing.
                        if (ContextCompat.checkSelfPermission(host, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(host, new String[]{"android.permission.CAMERA"}, 101);
                        } else {
                            Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                            (new Random()).nextInt(10000);
                            // The photo always goes to Temp/Capture.jpg, and a leftover file from
                            // an earlier capture is deleted before the camera writes a new one.
                            File dir = AppResources.getDir("Temp", false);
                            File f = new File("Capture.jpg");
                            File file = new File(dir, f.getName());
                            if (file.exists()) {
                                FileUtil.delete(file, true);
                            }

                            // The camera app writes through a content URI from FileProvider, with
                            // the package name as authority, because a plain file path of this app
                            // cannot be handed to another app.
                            i.putExtra("output", FileProvider.getUriForFile(host, host.getPackageName(), file));
                            // The flags grant the camera app read and write access to the
                            // provider URI.
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // All three camera modes return with the same request code, 10006.
                            host.startActivityForResult(i, 10006);
                        }
                    } else if (AppResources.getInt(R.string.prefs_ModeCamera) == 3) {
                        if (ContextCompat.checkSelfPermission(host, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(host, new String[]{"android.permission.CAMERA"}, 101);
                        } else {
                            // Same flow as the photo branch, but it records video into
                            // Temp/Capture.mp4.
                            Intent videoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                            (new Random()).nextInt(10000);
                            File tempDir = AppResources.getDir("Temp", false);
                            File captureName = new File("Capture.mp4");
                            File captureFile = new File(tempDir, captureName.getName());
                            if (captureFile.exists()) {
                                FileUtil.delete(captureFile, true);
                            }

                            videoIntent.putExtra("output", FileProvider.getUriForFile(host, host.getPackageName(), captureFile));
                            videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            videoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            host.startActivityForResult(videoIntent, 10006);
                        }
                    } else if (AppResources.getInt(R.string.prefs_ModeCamera) == 2) {
                        // This mode gives the camera app no output file. Instead, the image and
                        // video counts from the media store are saved as strings before it starts.
                        Cursor cursor = host.queryMediaCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        AppResources.putString(R.string.images_count, "" + cursor.getCount());
                        cursor.close();
                        cursor = host.queryMediaCursor(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        AppResources.putString(R.string.videos_count, "" + cursor.getCount());
                        cursor.close();
                        Intent stillIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                        host.startActivityForResult(stillIntent, 10006);
                    }
                }

                return;
            case 6:
                host.vibrateAndSend(v, "btn_img_sendInSMS");
                return;
            case 7:
                host.vibrateAndSend(v, "btn_img_sendInSMS_Multi");
                return;
            case 8:
                // When QR code is the only active channel, the button sends directly; otherwise it
                // opens MultiSMSActivity with request code 10007.
                if (AppResources.getBoolean(R.string.prefs_Active_QRCode) && !AppResources.getBoolean(R.string.prefs_Active_SMS) && !AppResources.getBoolean(R.string.prefs_Active_EMail) && !AppResources.getBoolean(R.string.prefs_Active_SMS_Multi)) {
                    int titleSend;
                    // A button showing "⏎" acts like the Send menu item.
                    if (host.buttonSend.getText().toString().equalsIgnoreCase("⏎")) {
                        titleSend = R.id.action_send;
                        host.onOptionsItemSelected(host.optionsMenu.findItem(titleSend));
                    } else if (AppResources.getInt(R.string.prefs_SendMultiMode) == 0) {
                        value = "btn_OpenSMS_Multi => as Send New";
                        host.sendImages(v, false, value, "NEW", false, null);
                    } else {
                        value = "btn_OpenSMS_Multi => as Send Master";
                        host.sendImages(v, false, value, "MASTER", false, null);
                    }
                } else {
                    Intent int_Test = new Intent(host, MultiSMSActivity.class);
                    host.startActivityForResult(int_Test, 10007);
                }

                return;
            case 9:
                // Kinds 9 and 10 both clear the two filter fields and store an empty filter. They
                // differ only in which field is cleared first and read back.
                host.editFilter.setText("");
                host.editFilterAlt.setText("");
                AppResources.putString(R.string.prefs_SearchFilter, host.editFilter.getText().toString());
                return;
            case 10:
                host.editFilterAlt.setText("");
                host.editFilter.setText("");
                AppResources.putString(R.string.prefs_SearchFilter, host.editFilterAlt.getText().toString());
                return;
            case 11:
                // Steps the filter down, wraps below 0 to 9999 and pads to four digits: "0100"
                // becomes "0099" and "0000" becomes "9999".
                String inputFilter = host.editFilterAlt.getText().toString();
                if (!inputFilter.equalsIgnoreCase("")) {
                    value = inputFilter;
                }

                try {
                    // parseInt accepts the zero-padded text and a leading sign. Non-numeric text
                    // only shows a message and leaves the field and the filter unchanged. Typed
                    // values above 9999 are not wrapped going down: "12345" becomes "12344".
                    int trim = Integer.parseInt(value);
                    --trim;
                    String outputFilter = String.format("%04d", trim < 0 ? 9999 : trim);
                    host.editFilterAlt.setText(outputFilter);
                    AppResources.putString(R.string.prefs_SearchFilter, host.editFilterAlt.getText().toString());
                } catch (NumberFormatException e) {
                    MessageHelper.show(v, "Not numeric: " + value, false);
                }

                return;
            case 12:
                String titleMore = host.editFilterAlt.getText().toString();
                if (!titleMore.equalsIgnoreCase("")) {
                    value = titleMore;
                }

                try {
                    // Steps up and wraps past 9999 to 0: "9999" becomes "0000" and "0041" becomes
                    // "0042".
                    int valueCount = Integer.parseInt(value);
                    ++valueCount;
                    titleMore = String.format("%04d", valueCount > 9999 ? 0 : valueCount);
                    host.editFilterAlt.setText(titleMore);
                    AppResources.putString(R.string.prefs_SearchFilter, host.editFilterAlt.getText().toString());
                } catch (NumberFormatException e) {
                    MessageHelper.show(v, "Not numeric: " + value, false);
                }

                return;
            case 13:
                // Kinds 13 and 14 differ only in the second scanImages argument.
                host.scanImages(v, false, false, -1);
                return;
            case 14:
                host.scanImages(v, true, false, -1);
                return;
            case 15:
                host.vibrateAndSend(v, "txtCntInSMS");
                return;
            case 16:
                host.vibrateAndSend(v, "txtCntInSMS_Multi");
                return;
            default:
                host.vibrateAndSend(v, "txtCntInEMail");
        }
    }
}
