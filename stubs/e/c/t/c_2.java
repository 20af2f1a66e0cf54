// Stands in for the reactive library's Runnable-backed disposable (minified name).
package e.c.t;

public class c_2 implements b_2 {
    public c_2(Runnable run) {
    }
}
