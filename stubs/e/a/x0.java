// Stands in for a minified provider filter: a tells whether to keep a provider, b its priority.
package e.a;

public interface x0<T> {
    boolean a(T provider);

    int b(T provider);
}
