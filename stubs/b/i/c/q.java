// Stands in for androidx.core's NotificationCompat.Builder (minified name); builds through it.
package b.i.c;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class q {
    public Notification x = new Notification();
    public int j;
    public PendingIntent g;
    public int m;
    public int n;
    public boolean o;
    public s l;
    public RemoteViews t;
    public RemoteViews u;

    private final Context context;
    private final String channelId;
    private CharSequence title;
    private CharSequence text;
    private Uri sound;
    private final List<NotificationCompat.Action> actions = new ArrayList<>();

    public q(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Sets or clears a Notification flag, such as 2 (ongoing) or 16 (auto cancel). */
    public void g(int flag, boolean on) {
        if (on) {
            x.flags |= flag;
        } else {
            x.flags &= ~flag;
        }
    }

    public void f(CharSequence title) {
        this.title = title;
    }

    public void e(CharSequence text) {
        this.text = text;
    }

    public void a(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new NotificationCompat.Action(icon, title, intent));
    }

    /** Sets the sound; null means no sound. */
    public void i(Uri sound) {
        this.sound = sound;
    }

    public Notification b() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(x.icon);
        builder.setPriority(j);
        builder.setContentIntent(g);
        builder.setOngoing((x.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        builder.setAutoCancel((x.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSound(sound);
        builder.setProgress(m, n, o);
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        if (l != null) {
            builder.setStyle(l.k());
        }
        if (t != null) {
            builder.setCustomContentView(t);
        }
        if (u != null) {
            builder.setCustomBigContentView(u);
        }
        return builder.build();
    }
}
