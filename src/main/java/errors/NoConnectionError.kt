package errors

import java.io.IOException

/** No network: an IOException, so the screens show it as the no-internet message (ErrorMessageUi). */
class NoConnectionError(cause: Throwable?) : IOException(cause)
