package d.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

// Stand-in for the billing library's purchases updated listener.
public interface h_2 {
    void a(f_2 result, List<Purchase> purchases);
}
