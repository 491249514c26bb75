/*
 * Turns a nonzero install error code into an ApiException whose Status carries the code and a
 * formatted message.
 */
package install.error;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

import install.codes.InstallErrorCodes;
import text.Strings;

/**
 * Exception carrying an install error code as its status.
 */
public final class InstallErrorException extends ApiException {

    private static final int UNKNOWN_ERROR_CODE = 0;

    /**
     * Builds an install error exception; the code must not be 0.
     */
    public InstallErrorException(int errorCode) {
        // The message is built before the zero check because the super call must come first; code
        // 0 still builds a Status, then throws IllegalArgumentException.
        super(new Status(errorCode, buildMessage(errorCode)));
        if (errorCode == UNKNOWN_ERROR_CODE) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }

    private static String buildMessage(int errorCode) {
        // The name and reference text follow the colon only when the code is in both names and
        // anchors; a code in names alone still gets an empty text, giving "Install Error(N): ".
        return String.format(
                Locale.getDefault(),
                "Install Error(%d): %s",
                errorCode,
                InstallErrorCodes.names.containsKey(errorCode)
                        ? InstallErrorCodes.anchors.containsKey(errorCode)
                        ? Strings.concat(
                        (String) InstallErrorCodes.names.get(errorCode),
                        " (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#",
                        (String) InstallErrorCodes.anchors.get(errorCode),
                        ")")
                        : ""
                        : "");
    }
}
