package coin.identifier.features.gift.ui.analytic

/** Analytics of the gift dialog (GiftAnalyticEventsTracker). */
interface IGiftAnalyticEventsTracker {
    fun trackOpened(from: From)
    fun trackButtonClick(btn: GiftBtn)

    enum class From { PUSH, APP_LAUNCH, SETTINGS }

    enum class GiftBtn { DOWNLOAD, SKIP, CLOSE }
}
