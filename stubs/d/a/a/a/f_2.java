// Stand-in for the billing library's result: a response code.
package d.a.a.a;

public class f_2 {
    public int a;

    public f_2() {
    }
}
