/*
 * On dialog cancel, asks the activity to save the QR image of the held view with the held date and
 * formatter, unless the tag begins with QRViewer.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import privero.app.MainActivity;

public final class DateStampCancelListener implements DialogInterface.OnCancelListener {
  public final MainActivity activity;
  public final String tag;
  public final View view;
  public final Date date;
  public final SimpleDateFormat simpleDateFormat;

  public DateStampCancelListener(
      MainActivity activity, String tag, View view, Date date, SimpleDateFormat simpleDateFormat) {
    this.activity = activity;
    this.tag = tag;
    this.view = view;
    this.date = date;
    this.simpleDateFormat = simpleDateFormat;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // A tag starting with QRViewer, as passed when a gallery URL's code is shown, skips saving. A
    // null tag would throw here.
    if (!tag.startsWith("QRViewer"))
      activity.saveQrImage(view, date, simpleDateFormat);
  }
}
