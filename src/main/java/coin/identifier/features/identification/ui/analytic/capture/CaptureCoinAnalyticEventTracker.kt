/*
 * Reports camera-capture analytics: the camera alert being shown and closed, the capture screen
 * being viewed, and a photo being taken. Every method makes exactly one trackEvent call. Enum
 * arguments become fixed strings through exhaustive when expressions, so a new enum constant fails
 * to compile until it is given a string here.
 */
package coin.identifier.features.identification.ui.analytic.capture

import analytics.AnalyticEventTracker

class CaptureCoinAnalyticEventTracker(
    val analyticEventTracker: AnalyticEventTracker,
) : ICaptureCoinAnalyticEventTracker {

    override fun trackCameraAlertViewed() {
        // Sent with no parameters, unlike the other events in this class.
        analyticEventTracker.trackEvent("view_camera_alert")
    }

    override fun trackPhotoTaken(
        mode: ICaptureCoinAnalyticEventTracker.CapturePhotoMode,
        hint: ICaptureCoinAnalyticEventTracker.DetectCoinHint,
    ) {
        // Both parameters are always sent. For example, WITH_MASK with hint MAKE_A_SHOT gives
        // "mode" = "with_mask" and "camera_hint" = "make_a_shot".
        analyticEventTracker.trackEvent(
            "action_photo_done",
            "mode" to when (mode) {
                ICaptureCoinAnalyticEventTracker.CapturePhotoMode.WITHOUT_MASK -> "without_mask"
                ICaptureCoinAnalyticEventTracker.CapturePhotoMode.WITH_MASK -> "with_mask"
            },
            "camera_hint" to when(hint) {
                ICaptureCoinAnalyticEventTracker.DetectCoinHint.LOOKING_FOR_A_COIN -> "looking_for_a_coin"
                ICaptureCoinAnalyticEventTracker.DetectCoinHint.FOCUS_ON_JUST_ONE_COIN -> "focus_on_just_one_coin"
                ICaptureCoinAnalyticEventTracker.DetectCoinHint.MAKE_A_SHOT -> "make_a_shot"
            },
        )
    }

    override fun trackCameraAlertClosed(mode: ICaptureCoinAnalyticEventTracker.CloseCameraMode) {
        analyticEventTracker.trackEvent(
            "close_camera_alert",
            "mode" to when (mode) {
                ICaptureCoinAnalyticEventTracker.CloseCameraMode.CONTINUE -> "continue"
                // CLOSE is reported as "quit", not "close".
                ICaptureCoinAnalyticEventTracker.CloseCameraMode.CLOSE -> "quit"
            },
        )
    }

    override fun trackCameraScreenViewed(mode: ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode) {
        // Each of the seven entry modes maps to its lowercase name; for example,
        // SNAP_HISTORY_RETAKE becomes "snap_history_retake".
        analyticEventTracker.trackEvent(
            "view_camera_screen",
            "mode" to when(mode) {
                ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.MAIN -> "main"
                ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.TAB -> "tab"
                ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.RETAKE -> "retake"
                ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.SNAP_HISTORY -> "snap_history"
                ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.SNAP_HISTORY_RETAKE -> "snap_history_retake"
                ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.COLLECTION -> "collection"
                ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.DEEP_LINK -> "deep_link"
            }
        )
    }

}
