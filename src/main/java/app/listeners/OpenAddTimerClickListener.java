/*
 * Click listener that opens the add-timer screen, using the main activity both as the launch
 * context and as the intent's source.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dalralix.tabatatimer.MainActivity;
import com.dalralix.tabatatimer.activities.AddTimerActivity;

public final class OpenAddTimerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenAddTimerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, AddTimerActivity.class));
    }
}
