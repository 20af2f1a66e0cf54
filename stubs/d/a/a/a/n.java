// Stand-in for the billing library's fixed results. Codes: 0 OK, 3 billing unavailable,
// 5 developer error, 6 error, 8 item not owned, -1 service disconnected, -2 feature not supported,
// -3 service timeout.
package d.a.a.a;

public class n {
    public static final f_2 b = a(-2, "The client does not support acknowledging purchases.");
    public static final f_2 f = a(5, "The SKU type can't be empty.");
    public static final f_2 g = a(-2, "The client does not support extra params for the buy intent.");
    public static final f_2 h = a(-2, "The client does not support offer id tokens.");
    public static final f_2 i = a(5, "The purchase token is not valid.");
    public static final f_2 l = a(-1, "The billing service is disconnected.");
    public static final f_2 m = a(-3, "The billing service timed out.");
    public static final f_2 n = a(-2, "The client does not support subscriptions.");
    public static final f_2 o = a(-2, "The client does not support multi-item purchases.");

    static f_2 a(int code, String message) {
        f_2 result = new f_2();
        result.a = code;
        result.b = message;
        return result;
    }
}
