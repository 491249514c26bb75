/*
 * Message-only SdkException; construction goes through the parent's sampled error reporting.
 */
package app.telemetry;

public final class SdkFailureException extends SdkException {
    public SdkFailureException(String message) {
        super(message);
    }
}
