package coin.identifier.features.identification.ui.capture

/** The hint the coin camera shows over the preview. */
enum class DetectCoinHintUi {
    LOOKING_FOR_A_COIN,
    FOCUS_ON_JUST_ONE_COIN,
    MAKE_A_SHOT
}
