// Stands in for kotlin.text's regex match result (minified name), over java.util.regex.
package h.u;

import java.util.List;
import java.util.regex.Matcher;

public class a_2 {
    final Matcher matcher;
    /** The group values, filled by the caller. */
    public List<String> b;

    public a_2(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }
}
