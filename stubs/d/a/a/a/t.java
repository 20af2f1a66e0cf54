// Stand-in for the billing library's buy-intent request (older path): the same answer as z, as
// there is no store on this device.
package d.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class t implements Callable<Bundle> {
    private final z request;

    public t(c_2 client, SkuDetails skuDetails, String type) {
        this.request = new z(client, 0, skuDetails, type, null, null);
    }

    @Override
    public Bundle call() {
        return request.call();
    }
}
