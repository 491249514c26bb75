/*
 * Runtime exception whose message-only constructor may also send that message to the ErrorReport
 * feature.
 */
package app.telemetry;

import com.facebook.internal.FeatureManager;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

import reporting.ErrorReportCallback;

public class SdkException extends RuntimeException {

    public SdkException() {
    }

    public SdkException(String message) {
        super(message);
        // Reporting needs a non-null message, the f_2.q flag set, and a random draw above 50.
        // Draws run 0 to 99, so 49 of every 100 qualify.
        if (message == null || !com.facebook.f_2.q.get() || new Random().nextInt(100) <= 50) return;
        FeatureManager.a(new ErrorReportCallback(message), FeatureManager.Feature.ErrorReport);
    }

    @Override
    @NotNull
    public String toString() {
        // Returns the bare message, or "" when there is none, without the class name that
        // Throwable.toString adds.
        String message = getMessage();
        return message == null ? "" : message;
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
