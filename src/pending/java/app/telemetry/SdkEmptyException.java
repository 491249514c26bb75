/*
 * SdkException subtype; only its message constructor reaches the parent's sampled reporting.
 */
package app.telemetry;

public final class SdkEmptyException extends SdkException {

    public SdkEmptyException() {
    }

    public SdkEmptyException(String message) {
        super(message);
    }
}
