// Stands in for androidx.core's NotificationManagerCompat (minified name); hands on to it.
package b.i.c;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class v {
    private final NotificationManagerCompat manager;

    public v(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    public void b(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
