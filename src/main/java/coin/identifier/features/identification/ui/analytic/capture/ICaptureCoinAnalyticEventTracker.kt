/*
 * Declares the coin camera's analytics events, where each nested enum fixes the values allowed for
 * one event's parameter.
 */
package coin.identifier.features.identification.ui.analytic.capture

/** Analytics of the coin camera (CaptureCoinAnalyticEventTracker). */
interface ICaptureCoinAnalyticEventTracker {
    fun trackCameraAlertViewed()
    fun trackPhotoTaken(mode: CapturePhotoMode, hint: DetectCoinHint)
    fun trackCameraAlertClosed(mode: CloseCameraMode)
    fun trackCameraScreenViewed(mode: ViewCaptureScreenMode)

    enum class CapturePhotoMode { WITHOUT_MASK, WITH_MASK }

    /**
     * The same three constant names, in the same order, as DetectCoinHintUi.
     */
    enum class DetectCoinHint { LOOKING_FOR_A_COIN, FOCUS_ON_JUST_ONE_COIN, MAKE_A_SHOT }

    enum class CloseCameraMode { CONTINUE, CLOSE }

    enum class ViewCaptureScreenMode { MAIN, TAB, RETAKE, SNAP_HISTORY, SNAP_HISTORY_RETAKE, COLLECTION, DEEP_LINK }
}
