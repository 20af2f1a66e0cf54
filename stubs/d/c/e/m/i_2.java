// Stand-in for the minified FirebaseCrashlytics; hands on to the FirebaseCrashlytics stand-in.
package d.c.e.m;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class i_2 {
    private static final i_2 INSTANCE = new i_2();

    private i_2() {
    }

    /** getInstance */
    public static i_2 a() {
        return INSTANCE;
    }

    /** recordException */
    public void b(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
