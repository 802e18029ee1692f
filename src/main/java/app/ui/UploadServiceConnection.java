/*
 * Links the main activity with the upload service once it is bound. The binder's service and the
 * activity are set to point at each other, the bound flag is set, binding is marked finished and
 * the menu is refreshed. Disconnection clears only the bound flag and leaves the service reference
 * in place.
 */
package app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import privero.app.MainActivity;
import privero.app.UploadService;

public final class UploadServiceConnection implements ServiceConnection
{
    public final MainActivity activity;

    public UploadServiceConnection(MainActivity mainActivity)
    {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder binder)
    {
        UploadService service = ((UploadBinder) binder).service;
        activity.backgroundUploadService = service;
        service.activity = activity;
        activity.serviceBound = true;
        activity.serviceBinding = false;
        activity.refreshMenu();
    }

    @Override
    public void onServiceDisconnected(ComponentName cn)
    {
        activity.serviceBound = false;
    }
}
