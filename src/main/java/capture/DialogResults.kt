package capture

import app.identification.CaptureCoinsCloseWarning

/** Result keys of the capture screen's dialogs. */
object DialogResults {
    /** The close dialog that the capture view model shows when photos would be discarded. */
    val TYPE_CLOSE_CAPTURE_CONFIRMATION: CaptureCoinsCloseWarning get() = CaptureCoinsCloseWarning.CAPTURE_COINS_CLOSE_WARNING
}
