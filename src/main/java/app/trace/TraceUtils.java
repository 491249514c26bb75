package app.trace;

import android.os.Trace;

public final class TraceUtils {

    // Whether tracing is enabled
    public static boolean isEnabled() {
        // Trace.isEnabled needs API level 29 or higher.
        return Trace.isEnabled();
    }
}
