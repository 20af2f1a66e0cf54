package d.a.a.a;

// Stand-in for the billing library's holder of one requested SKU.
public class o {
    public final String a;

    public o(String sku) {
        this.a = sku;
    }
}
