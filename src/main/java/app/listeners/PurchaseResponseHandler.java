/*
 * Handles the result of a purchases query and decides whether the no-ads offer is shown. A
 * successful response with no purchases shows the no-ads icon and starts an ad-consent update. Any
 * other result hides that item and, if the first purchase is not yet acknowledged, acknowledges it
 * through the billing client. Acknowledgement outcomes go to ResultDispatcher, which shows a
 * toast. View changes are posted with runOnUiThread because the tasks touch views.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.ads.consent.ConsentInformation;
import com.dalralix.tabatatimer.MainActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgeRequest;
import com.android.billingclient.api.AcknowledgeTimeout;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.util.BillingHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class PurchaseResponseHandler implements PurchasesResponseListener {
    public final MainActivity activity;
    public final BillingClient billingClient;

    public PurchaseResponseHandler(MainActivity activity, BillingClient billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // Response code 0 means OK. A failed query with an empty list falls to the else branch, so
        // an error also hides the no-ads item.
        if (billingResult.getResponseCode() == 0 && list.isEmpty()) {
            // Nothing purchased: offer the no-ads item and ask for ad consent
            if (activity.noAdsMenuItem != null) {
                // Guarded because ShowAdsIconTask throws when noAdsMenuItem is still unset.
                activity.runOnUiThread(new ShowAdsIconTask(activity));
            }
            ConsentInformation information = ConsentInformation.getInstance(activity);
            String[] publisherIds = {"YOUR_PUBLISHER_ID"};
            ConsentUpdateHandler listener = new ConsentUpdateHandler(information, activity);
            // Logging only: a test device gets a confirmation, and any other device gets the
            // hashed id needed to register it for test ads.
            if (information.isTestDevice()) {
                Log.i("ConsentInformation", "This request is sent from a test device.");
            } else {
                Log.i("ConsentInformation",
                        "Use ConsentInformation.getInstance(context).addTestDevice(\""
                        + information.getHashedDeviceId() + "\") to get test ads on this device.");
            }
            // Runs the consent lookup as an async task for the publisher id list, and the
            // ConsentUpdateHandler built above receives the outcome.
            new ConsentInformation.ConsentInfoUpdateTask("https://adservice.google.com/getconfig/pubvendors",
                    information, Arrays.asList(publisherIds), listener).execute(new Void[0]);
        } else {
            // Reached for any non-OK response or any non-empty list, so an existing purchase keeps
            // the no-ads item hidden.
            activity.runOnUiThread(new HideNoAdsItemTask(activity));
            // Only the first purchase is checked. A missing acknowledged field defaults to true,
            // so such a purchase is left alone.
            if (!list.isEmpty() && !((Purchase) list.get(0)).parsedJson.optBoolean("acknowledged", true)) {
                // Acknowledge the purchase that has not been acknowledged yet
                JSONObject json = ((Purchase) list.get(0)).parsedJson;
                // Tries token, then purchaseToken. If both are absent, optString yields an empty
                // string; the isEmpty check below then reports EMPTY_PURCHASE_TOKEN, and the user
                // sees the failure toast.
                String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
                params.purchaseToken = purchaseToken;
                ResultDispatcher dispatcher = new ResultDispatcher(activity);
                BillingClientImpl client = (BillingClientImpl) billingClient;
                // Checks run in order: a disconnected client, then an empty token, then missing
                // acknowledge support (apiV9Supported). Each failure goes through the same
                // dispatcher.
                if (!client.isReady()) {
                    dispatcher.dispatchResult(BillingResults.SERVICE_DISCONNECTED);
                } else if (TextUtils.isEmpty(params.purchaseToken)) {
                    BillingHelper.logWarn("BillingClient", "Please provide a valid purchase token.");
                    dispatcher.dispatchResult(BillingResults.EMPTY_PURCHASE_TOKEN);
                } else if (!client.apiV9Supported) {
                    dispatcher.dispatchResult(BillingResults.ACKNOWLEDGE_NOT_SUPPORTED);
                } else if (client.executeWithTimeout(new AcknowledgeRequest(client, params, dispatcher), 30000L, new AcknowledgeTimeout(dispatcher), client.callbackHandler()) == null) {
                    dispatcher.dispatchResult(client.currentResult());
                }
            }
        }
    }
}
