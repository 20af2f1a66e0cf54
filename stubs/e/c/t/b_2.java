// Stands in for the reactive library's Disposable (minified name).
package e.c.t;

public interface b_2 {
}
