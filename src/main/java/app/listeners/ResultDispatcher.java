/*
 * Forwards each billing result to the main activity's UI thread, where ShowResultToastTask turns
 * it into a success or failure toast.
 */
package app.listeners;

import com.android.billingclient.api.BillingResult;
import com.dalralix.tabatatimer.MainActivity;

public final class ResultDispatcher {
    public final MainActivity activity;

    public ResultDispatcher(MainActivity activity) {
        this.activity = activity;
    }

    public final void dispatchResult(BillingResult billingResult) {
        activity.runOnUiThread(new ShowResultToastTask(billingResult, activity));
    }
}
