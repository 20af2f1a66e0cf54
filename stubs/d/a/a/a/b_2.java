// Stand-in for the billing library's client, as the app holds it.
package d.a.a.a;

public abstract class b_2 {
    public abstract void a(String skuType, g_2 listener);

    public abstract void c(d_2 listener);

    public void startConnection(d_2 listener) {
        c(listener);
    }
}
