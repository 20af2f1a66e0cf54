// Stand-in for the mobile-ads load error (minified LoadAdError): a code and a message.
package d.c.b.d.a;

public final class k_2 {
    public final int a;
    public final String b;

    public k_2(int code, String message) {
        this.a = code;
        this.b = message;
    }

    @Override
    public String toString() {
        return "code " + a + ": " + b;
    }
}
