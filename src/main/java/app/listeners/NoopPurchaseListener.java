/*
 * Purchase-update listener that discards every update it gets; callers use the single shared
 * instance instead of creating new ones.
 */
package app.listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class NoopPurchaseListener implements PurchasesUpdatedListener {
    public static final NoopPurchaseListener instance = new NoopPurchaseListener();

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Purchase updates are ignored here
    }
}
