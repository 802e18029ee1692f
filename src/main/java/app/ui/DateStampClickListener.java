/*
 * Button counterpart of the cancel listener: any dialog button using it saves the QR image of the
 * held view with the held date and formatter, unless the tag begins with QRViewer.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import privero.app.MainActivity;

public final class DateStampClickListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;
  public final String tag;
  public final View view;
  public final Date date;
  public final SimpleDateFormat simpleDateFormat;

  public DateStampClickListener(
      MainActivity activity, String tag, View view, Date date, SimpleDateFormat simpleDateFormat) {
    this.activity = activity;
    this.tag = tag;
    this.view = view;
    this.date = date;
    this.simpleDateFormat = simpleDateFormat;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    // The button index is never checked, so every button wired to this listener triggers the save.
    // QRViewer-prefixed tags are excluded here as well.
    if (!tag.startsWith("QRViewer"))
      activity.saveQrImage(view, date, simpleDateFormat);
  }
}
