package runtime.log;

import android.util.Log;

/**
 * Relays content to Android log service under tags prefixed with "TRuntime.".
 *
 * @see Log
 */
public final class RuntimeLog {

    private static final String TAG_PREFIX = "TRuntime.";

    public static void debug(String tag, String format, Object arg) {
        tag = TAG_PREFIX.concat(tag);
        // The format is only applied when the level is enabled. With the 9-character prefix, older
        // Android releases reject tags longer than 14 characters.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, arg));
        }
    }

    public static void error(Exception e, String tag, String message) {
        tag = TAG_PREFIX.concat(tag);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, e);
        }
    }
}
