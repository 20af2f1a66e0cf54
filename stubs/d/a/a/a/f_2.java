// Stand-in for the billing library's result: a response code and a debug message.
package d.a.a.a;

public class f_2 {
    public int a;
    public String b = "";

    public f_2() {
    }
}
