// Stands in for the reactive library's Function (minified name).
package e.c.v;

public interface d_2<T, R> {
    R d(T t) throws Exception;
}
