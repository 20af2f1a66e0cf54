// Stands in for a minified library helper; FlowUtils.createHelper makes one.
package e.a.d1;

public class j_2 implements j1 {
}
