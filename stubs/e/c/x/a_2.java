// Stands in for minified helpers: kotlin.io's readBytes and closeFinally, and the reactive
// library's global error hook.
package e.c.x;

import java.io.Closeable;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

public class a_2 {
    public static byte[] U1(InputStream stream) {
        return ByteStreamsKt.readBytes(stream);
    }

    /** Closes, adding a close failure to cause when there is one. */
    public static void u(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** Reports an error nobody else can take: prints it and hands it to the thread's handler. */
    public static void O1(Throwable error) {
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}
