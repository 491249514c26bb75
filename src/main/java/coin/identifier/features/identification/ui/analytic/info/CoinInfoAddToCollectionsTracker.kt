/*
 * Sends two analytics events through the injected tracker: adding to a collection, always tagged
 * with placement "DOS", and the medals question answer, sent as "yes" or "no".
 */
package coin.identifier.features.identification.ui.analytic.info

import analytics.AnalyticEventTracker

class CoinInfoAddToCollectionsTracker(
    private val analyticEventTracker: AnalyticEventTracker
) : ICoinInfoAddToCollectionsAnalyticEventTracker {

    override fun trackAddToCollection() {
        analyticEventTracker.trackEvent("add_to_collection", "placement" to "DOS")
    }

    override fun trackAddMedalsQuestion(answer: Boolean) {
        analyticEventTracker.trackEvent("add_medals_question", "answer" to if (answer) "yes" else "no")
    }
}
