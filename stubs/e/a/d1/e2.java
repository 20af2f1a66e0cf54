// Stands in for a minified library helper; FlowUtils.createHelper reads d and makes one.
package e.a.d1;

public class e2 implements j1 {
    public static Object d;

    public e2() {
    }
}
