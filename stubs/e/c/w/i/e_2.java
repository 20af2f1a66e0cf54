// Stands in for the reactive library's scalar subscription (minified name).
package e.c.w.i;

import k.a.b_2;

public class e_2<T> {
    public e_2(b_2<? super T> subscriber, T value) {
    }
}
