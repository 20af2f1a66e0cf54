// Stand-in for the billing library's acknowledge-purchase parameters.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public String purchaseToken;

    public AcknowledgePurchaseParams() {
    }
}
