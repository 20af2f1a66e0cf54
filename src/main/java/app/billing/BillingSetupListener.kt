package app.billing

import android.text.TextUtils
import com.dalralix.mybilling.MyBillingActivity
import d.a.a.a.n
import d.a.a.a.o
import d.a.a.a.u
import d.a.a.a.x
import java.util.ArrayList

class BillingSetupListener(val activity: MyBillingActivity) : d.a.a.a.d_2 {

    override fun a(billingResult: d.a.a.a.f_2) {
        // Only result code 0 continues; any other code sends neither the details query nor the
        // products query.
        if (billingResult.a == 0) {
            val skuList = ArrayList<String>()
            // List order is year then month.
            skuList.add(activity.yearProductId)
            skuList.add(activity.monthProductId)
            val client = activity.mBillingClient
            val skuDetailsListener = SkuDetailsListener(activity)
            val clientImpl = client as d.a.a.a.c_2
            if (!clientImpl.b()) {
                skuDetailsListener.a(n.l, null)
            } else if (TextUtils.isEmpty("subs")) {
                d.c.b.d.i.h.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
                skuDetailsListener.a(n.f, null)
            } else {
                val skus = ArrayList<o>()
                // An empty SKU throws here, before anything is scheduled, instead of being
                // reported through skuDetailsListener.
                for (sku in skuList) {
                    if (TextUtils.isEmpty(sku)) {
                        throw IllegalArgumentException("SKU must be set.")
                    }
                    skus.add(o(sku))
                }
                // Report the client's current result when the query could not be scheduled.
                if (clientImpl.g(u(clientImpl, "subs", skus, skuDetailsListener), 30000L, x(skuDetailsListener), clientImpl.d()) == null) {
                    skuDetailsListener.a(clientImpl.f(), null)
                }
            }
            // Runs after every code-0 setup, whatever happened to the details query above.
            activity.mBillingClient.a("subs", ProductsQueryListener(activity))
        }
    }

    override fun b() {
    }
}
