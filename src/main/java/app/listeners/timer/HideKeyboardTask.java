/*
 * Runnable that hides the soft keyboard for the add-timer activity by delegating to KeyboardHider,
 * so the call can be posted or scheduled.
 */
package app.listeners.timer;

import com.dalralix.tabatatimer.activities.AddTimerActivity;

public final class HideKeyboardTask implements Runnable {
        public final AddTimerActivity activity;

        public HideKeyboardTask(AddTimerActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            KeyboardHider.hideKeyboard(activity);
        }
    }
