package coin.identifier.core.data.model

/** The coin camera's capture mode, stored by entry name in the user settings. */
enum class CaptureMode {
    NO_MASK_MANUAL_CROP,
    CIRCLE_MASK_AUTO_CROP
}
