// Stands in for the group-values list of kotlin.text's regex match result (minified name).
package h.u;

import java.util.AbstractList;

public class a_2$a extends AbstractList<String> {
    private final a_2 result;

    public a_2$a(a_2 result) {
        this.result = result;
    }

    @Override
    public String get(int index) {
        String group = result.matcher.group(index);
        return group != null ? group : "";
    }

    @Override
    public int size() {
        return result.matcher.groupCount() + 1;
    }
}
