// Stand-in for the billing library's fixed results. Codes: 0 OK, 3 billing unavailable,
// 5 developer error, 6 error, 8 item not owned, -1 service disconnected, -2 feature not supported,
// -3 service timeout.
package d.a.a.a;

public class n {
    public static final f_2 b = a(-2);
    public static final f_2 f = a(5);
    public static final f_2 g = a(-2);
    public static final f_2 h = a(-2);
    public static final f_2 i = a(5);
    public static final f_2 l = a(-1);
    public static final f_2 m = a(-3);
    public static final f_2 n = a(-2);
    public static final f_2 o = a(-2);

    static f_2 a(int code) {
        f_2 result = new f_2();
        result.a = code;
        return result;
    }
}
