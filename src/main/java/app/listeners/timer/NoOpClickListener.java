/*
 * Stateless click listener that does nothing. ScreenBlockLongClickListener passes it as an empty
 * Snackbar action.
 */
package app.listeners.timer;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        // Intentionally empty
    }
}
