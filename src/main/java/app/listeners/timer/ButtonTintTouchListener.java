/*
 * Gives a view a pressed look by tinting its background on ACTION_DOWN (0) and clearing the tint
 * on ACTION_UP (1). The shared INSTANCE keeps no state, so one object can serve many views.
 */
package app.listeners.timer;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public final class ButtonTintTouchListener implements View.OnTouchListener {
    public static final ButtonTintTouchListener INSTANCE = new ButtonTintTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean returnValue = false;

        if (action != 0) {
            if (action == 1) {
                Drawable bg = v.getBackground();
                bg.clearColorFilter();
                v.invalidate();
            }
        } else {
            Drawable bg = v.getBackground();
            int tint = Color.parseColor("#20020202");
            bg.setColorFilter(tint, PorterDuff.Mode.SRC_OVER);
        }
        // Returning false leaves the event unconsumed, so the view still handles its own click.
        return returnValue;
    }
}
