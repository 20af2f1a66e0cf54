// Stand-in for the billing library's holder of one requested SKU.
package d.a.a.a;

public class o {
    public final String a;

    public o(String sku) {
        this.a = sku;
    }
}
