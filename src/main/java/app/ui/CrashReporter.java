/*
 * Process-wide crash handler: when a thread dies it builds a versioned message and a full stack
 * trace, logs the message, appends a timestamped report to a log file, and copies the trace to the
 * clipboard. It then opens ErrorActivity with both strings and kills the process. The app field is
 * used for the intent, the clipboard lookup and the activity start. Nothing is rethrown, and a
 * failure while writing the file is only logged, so the remaining steps still run.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import strings.StringUtils2;
import logging.Logger2;
import common.AppResources;
import privero.app.ErrorActivity;
import privero.app.MyApplication;
import privero.app.R;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

/**
 * Must be non-null by the time a crash is handled, since every Android call in uncaughtException
 * goes through it.
 */
public MyApplication app;

public CrashReporter() {

}

@Override
public final void uncaughtException(Thread thread, Throwable th) {
      MyApplication myApplication = this.app;
      Intent intent = new Intent(myApplication, ErrorActivity.class);
      Bundle bundle = new Bundle();
      StringWriter stringWriter = new StringWriter();
      if (th != null) {
          PrintWriter printWriter = new PrintWriter(stringWriter);
          th.printStackTrace(printWriter);
          printWriter.close();
      }

      // Example: version "2.1" and message "boom" give "[2.1] boom", and a cause whose message is
      // "disk" extends it to "[2.1] boom => Cause: disk".
      String exMessage = "[" + AppResources.getString(R.string.version) + "] " + th.getMessage();
      if ( th.getCause() != null ) {
          exMessage = StringUtils2.builderOf( exMessage, " => Cause: " ).append( th.getCause().getMessage() ).toString();
      }

      // The ErrorActivity payload joins the message, a separator and the trace text captured
      // above, and the clipboard copy below uses the same string.
      String exStackTrace = StringUtils2.builderOf( exMessage, " \n\nStackrace:\n\n ")
              .append( stringWriter.toString() ).toString();
      bundle.putString("stacktrace", exStackTrace);
      bundle.putString("message", exMessage);
      Logger2.info("EXCEPTION+UL", exMessage);
      try {
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
          String date = dateFormat.format(new Date());
          FileOutputStream fout = null;
          File sd = AppResources.getFolder("Logs", false);
          if (sd.exists()){
              File logfile = new File(sd.getPath() + "/PixQR_exception.txt");
              // Append mode keeps earlier reports in the same file. If the Logs folder is missing,
              // fout stays null, building the writer throws, and the catch below only logs it.
              fout = new FileOutputStream(logfile, true);
          }
          BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fout));
          StringWriter traceWriter = new StringWriter();
          PrintWriter pw = new PrintWriter(traceWriter);
          th.printStackTrace(pw);
          StringBuilder exStackTrace1 = new StringBuilder().append(exMessage);
          exStackTrace1.append(" :: ");
          exStackTrace1.append(traceWriter.toString());
          String excep = exStackTrace1.toString();
          // Each report starts with a dashed header holding the current time, so appended reports
          // stay separable in the file.
          bw.write("----- ----- ----- " + Logger2.timestampFormat.format(new Date()) + " ----- ----- -----\n" + excep + "\n");
          bw.flush();
          bw.close();
      }
      catch (Exception iOException3) {
          Logger2.error("EXCEPTION+EX", "Exception error", iOException3);
      }
      ((ClipboardManager) myApplication.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Stacktrace", exStackTrace));
      intent.putExtras(bundle);
      // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      myApplication.startActivity(intent);
      // Killing the process comes last, after the request to open the error screen has been sent.
      Process.killProcess(Process.myPid());
  }

}
