/*
 * Message-only SdkException, so each instance passes through the parent's sampled reporting.
 */
package app.telemetry;

public final class SdkMessageException extends SdkException {
    public SdkMessageException(String message) {
        super(message);
    }
}
