// Stand-in for the billing library's purchases response listener.
package d.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface g_2 {
    void a(f_2 result, List<Purchase> purchases);
}
