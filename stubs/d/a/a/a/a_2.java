package d.a.a.a;

// Stand-in for the billing library's acknowledge-purchase parameters.
public class a_2 {
    public String a;

    public a_2() {
    }
}
