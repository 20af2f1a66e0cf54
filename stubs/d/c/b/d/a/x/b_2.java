// Stand-in for the mobile-ads native ad (minified NativeAd) and its loaded listener.
package d.c.b.d.a.x;

public abstract class b_2 {
    /** Listener for a loaded native ad. No ad is ever loaded here, so it has nothing to implement. */
    public interface c_2 {
    }
}
