package app.listeners;

import com.dalralix.tabatatimer.MainActivity;

/**
 * Keeps a reference to the main activity so this callback can reach it later.
 */
public final class MainActivityCallback implements d.c.b.d.a.x.b_2.c_2 {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
