// Stands in for the reactive library's functions holder (minified name): b is the empty Runnable.
package e.c.w.b;

public class a_2 {
    public static final Runnable b = () -> {
    };
}
