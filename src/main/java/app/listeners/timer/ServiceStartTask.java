/*
 * Starts TabataService and sets up the timer screen, but only when the "service_is_running" flag
 * in the "check_service" preferences is false or missing. In that case it builds the service
 * intent, binds the buttons, loads the timer data, sets the listeners and updates the lock icons.
 * It then starts the service and registers updateReceiver for "update" broadcasts.
 */
package app.listeners.timer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.dalralix.tabatatimer.activities.TimerActivity;
import com.dalralix.tabatatimer.services.TabataService;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceStartTask implements Runnable {
    public final TimerActivity activity;

    public ServiceStartTask(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TimerActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Start the service only when it is not running yet
        SharedPreferences checks = this$0.getSharedPreferences("check_service", Context.MODE_PRIVATE);
        // A missing flag reads as false, so a first launch takes this branch. When the flag is
        // true, nothing here runs, the receiver registration included.
        if (!checks.getBoolean("service_is_running", false)) {
            this$0.intentTabataService = new Intent(this$0, TabataService.class);
            this$0.bindButtons();
            this$0.loadTimerData();
            this$0.setListeners();
            this$0.updateLockIcons();

            // The intent was assigned just above, so this lateinit check passes before
            // startService.
            Intent svc = this$0.intentTabataService;
            if (svc == null) {
                Intrinsics.throwUninitializedPropertyAccessException("intentTabataService");
                return;
            }
            this$0.startService(svc);

            IntentFilter filter = new IntentFilter("update");
            this$0.registerReceiver(this$0.updateReceiver, filter);
        }
    }
}
