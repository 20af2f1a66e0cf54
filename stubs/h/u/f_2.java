// Stands in for kotlin.text's StringsKt.replace with default arguments (minified name).
package h.u;

import kotlin.text.StringsKt;

public class f_2 {
    /** Bit 4 of mask means ignoreCase was left at its default, false. */
    public static String m(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }
}
