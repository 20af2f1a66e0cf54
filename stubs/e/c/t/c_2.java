// Stands in for the reactive library's Runnable-backed disposable (minified name).
package e.c.t;

public class c_2 implements b_2 {
    final Runnable run;

    public c_2(Runnable run) {
        this.run = run;
    }
}
