package d.a.a.a;

// Stand-in for the billing library's result: a response code and a debug message.
public class f_2 {
    public int a;
    public String b = "";

    public f_2() {
    }
}
