// Stands in for androidx.core's NotificationCompat.DecoratedCustomViewStyle (minified name).
package b.i.c;

import androidx.core.app.NotificationCompat;

public class r extends s {
    @Override
    NotificationCompat.Style k() {
        return new NotificationCompat.DecoratedCustomViewStyle();
    }
}
