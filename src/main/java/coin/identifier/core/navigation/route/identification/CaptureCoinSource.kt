package coin.identifier.core.navigation.route.identification

/** The place the coin camera was opened from. */
enum class CaptureCoinSource {
    MAIN,
    TAB,
    RETAKE,
    SNAP_HISTORY,
    SNAP_HISTORY_RETAKE,
    COLLECTION,
    DEEP_LINK
}
