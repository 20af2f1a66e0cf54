// Stands in for androidx.core's NotificationCompat.Style (minified name).
package b.i.c;

import androidx.core.app.NotificationCompat;

public abstract class s {
    protected q builder;

    /** Attaches this style to the builder. */
    public void j(q builder) {
        if (this.builder != builder) {
            this.builder = builder;
            if (builder != null) {
                builder.l = this;
            }
        }
    }

    /** The androidx style that does the work. */
    abstract NotificationCompat.Style k();
}
