/*
 * Binder carrying a reference to an UploadService, so a client holding it can reach the service
 * instance directly.
 */
package app.ui;

import android.os.Binder;

import privero.app.UploadService;

public final class UploadBinder extends Binder {
  public final UploadService service;

  public UploadBinder(UploadService service) {
    this.service = service;
  }
}
