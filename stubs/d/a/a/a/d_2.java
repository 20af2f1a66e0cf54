// Stand-in for the billing library's client state listener.
package d.a.a.a;

public interface d_2 {
    void a(f_2 result);

    void b();
}
