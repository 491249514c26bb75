/*
 * Declares the screen's tracked events: opening it, with the mode it came from, adding to the
 * collection, and sending feedback or answering yes or no.
 */
package coin.identifier.features.coin_info.ui.analytic

/** Analytics of the coin details screen (CoinInfoAnalyticTracker). */
interface ICoinInfoAnalyticEventTracker {
    fun trackViewCoinInfo(mode: ViewCoinInfoMode)
    fun trackAddToCollection()
    fun trackUserFeedbackSend()
    fun trackUserFeedbackAnswer(answer: UserFeedbackAnswer)

    enum class ViewCoinInfoMode { COLLECTIONS, SNAP_HISTORY, CAROUSEL, SIMILAR_COIN, SEARCH, TOP_COINS, OFFICIAL_SET }

    enum class UserFeedbackAnswer { YES, NO }
}
