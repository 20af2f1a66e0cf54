package d.a.a.a;

// Stand-in for the billing library's client state listener.
public interface d_2 {
    void a(f_2 result);

    void b();
}
