// Stand-in for the billing library's acknowledge-purchase parameters.
package d.a.a.a;

public class a_2 {
    public String a;

    public a_2() {
    }
}
