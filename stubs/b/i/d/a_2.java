// Stands in for androidx.core's ContextCompat (minified name): getColor.
package b.i.d;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {
    public static int b(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
