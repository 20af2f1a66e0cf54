// Stand-in for the billing library's acknowledge request: marks the held purchase with this token
// acknowledged in the local store.
package com.android.billingclient.api;

import app.listeners.ResultDispatcher;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acknowledges only in a local store of held purchases, answering code 0 when the token is held
 * and 8 when it is not, unlike the real billing client, which sends the acknowledgement to Google
 * Play.
 */
public class AcknowledgeRequest implements Callable<Void> {
    private final BillingClientImpl client;
    private final AcknowledgePurchaseParams params;
    private final ResultDispatcher dispatcher;

    public AcknowledgeRequest(BillingClientImpl client, AcknowledgePurchaseParams params, ResultDispatcher dispatcher) {
        this.client = client;
        this.params = params;
        this.dispatcher = dispatcher;
    }

    @Override
    public Void call() throws JSONException {
        JSONArray held = BillingClientImpl.held(client.applicationContext);
        for (int i = 0; i < held.length(); i++) {
            JSONObject purchase = held.getJSONObject(i);
            if (params.purchaseToken.equals(purchase.optString("purchaseToken"))) {
                purchase.put("acknowledged", true);
                BillingClientImpl.hold(client.applicationContext, held);
                dispatcher.dispatchResult(BillingResults.withCode(0));
                return null;
            }
        }
        dispatcher.dispatchResult(BillingResults.withCode(8));
        return null;
    }
}
