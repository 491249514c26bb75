package coin.identifier.core.ui.model

import androidx.annotation.StringRes
import java.io.IOException

/**
 * The title and text an error dialog shows for a failure. Fragments pass its [name] in the
 * "ErrorMessage" argument and ErrorDialogFragment reads it back with valueOf.
 *
 * The code names no entry; these two tell a failed connection from any other failure.
 */
enum class ErrorMessageUi(@StringRes val titleResId: Int, @StringRes val textResId: Int) {
    NO_INTERNET_CONNECTION(core.res.R.string.error_no_internet_title, core.res.R.string.error_no_internet_text),
    UNKNOWN(core.res.R.string.error_unknown_title, core.res.R.string.error_unknown_text);

    companion object {
        /**
         * An IOException (UnknownHostException, ConnectException, SocketTimeoutException, ...)
         * gives NO_INTERNET_CONNECTION; anything else, null included, UNKNOWN.
         */
        fun fromThrowable(throwable: Throwable?): ErrorMessageUi =
            if (throwable is IOException) NO_INTERNET_CONNECTION else UNKNOWN
    }
}
