/*
 * Dialog cancel callback whose integer code, fixed at construction, picks one of four private
 * helpers. Each helper returns at once, so cancelling a dialog through this listener does no work
 * beyond the dismissal itself.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

  public final int code;

  public CancelListener(int code) {
    this.code = code;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    switch (this.code){
      case 0:
        ignoreFirst(dialogInterface);
        break;
      case 1:
        ignoreSecond(dialogInterface);
        break;
      case 2:
        ignoreThird(dialogInterface);
        break;
      // Code 3 has no statements, so it falls through into default and shares the fourth helper
      // with every value outside 0 to 2.
      case 3:

      default:
        ignoreFourth(dialogInterface);
    }
  }

  private void ignoreFirst(DialogInterface dialogInterface){
    return;
  }
  private void ignoreSecond(DialogInterface dialogInterface){
    return;
  }
  private void ignoreThird(DialogInterface dialogInterface){
    return;
  }

  private void ignoreFourth(DialogInterface dialogInterface){
    return;
  }

}
