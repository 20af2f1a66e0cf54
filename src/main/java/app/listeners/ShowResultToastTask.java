/*
 * Runnable that shows a long toast for one billing result: response code 0 gives "Success", and
 * any other code gives the generic error text.
 */
package app.listeners;

import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.dalralix.tabatatimer.MainActivity;

public final class ShowResultToastTask implements Runnable {
    public final BillingResult billingResult;
    public final MainActivity activity;

    public ShowResultToastTask(BillingResult billingResult, MainActivity activity) {
        this.billingResult = billingResult;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Every code other than 0 (OK), for example a disconnected-service result, gets the same
        // error message.
        if (billingResult.getResponseCode() == 0) {
            Toast.makeText(activity, "Success", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Somethings went wrong. Please, contact to developer.", Toast.LENGTH_LONG).show();
        }
    }
}
