// Stand-in for the mobile-ads ad listener (minified AdListener).
package d.c.b.d.a;

public abstract class c_2 {
    public c_2() {
    }

    /** The ad failed to load. */
    public void c(k_2 error) {
    }
}
