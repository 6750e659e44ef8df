/*
 * Logs a warning; a null message is written as "null".
 */
package app.sdk.base.util;

import android.util.Log;

public final class ConsentLog {
    public static void log(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }
}
