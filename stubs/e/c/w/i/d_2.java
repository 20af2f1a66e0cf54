// Stands in for the reactive library's empty subscription (minified name).
package e.c.w.i;

public enum d_2 {
    INSTANCE
}
