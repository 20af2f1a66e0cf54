// Stands in for the reactive-streams Subscriber (minified name): f on subscribe, a on error, b on
// complete. f takes Object, so both the empty and the scalar subscription fit.
package k.a;

public interface b_2<T> {
    void f(Object subscription);

    void a(Throwable error);

    void b();
}
