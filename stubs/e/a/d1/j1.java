// Stands in for a minified library helper type; FlowUtils.createHelper returns it.
package e.a.d1;

public interface j1 {
}
