package app.settings.binding;

import android.view.View;

/**
 * Finds a required view of a bound layout; a missing one fails with its resource name, as
 * TimerActivity.onCreate does.
 */
final class ViewLookup {

    static <T extends View> T require(View parent, int id) {
        T view = parent.findViewById(id);
        if (view == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + parent.getResources().getResourceName(id));
        }
        return view;
    }
}
