/*
 * On each broadcast, starts UploadService with the notification_id extra passed through, or -1
 * when the broadcast carries none.
 */
package privero.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, UploadService.class);

        service.putExtra("notification_id", intent.getIntExtra("notification_id", -1));
        context.startService(service);
    }
}
