/*
 * Native-ad load listener that keeps a reference to the main activity it was created for.
 */
package app.listeners;

import com.dalralix.tabatatimer.MainActivity;
import com.google.android.gms.ads.nativead.NativeAd;

public final class MainActivityCallback implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
