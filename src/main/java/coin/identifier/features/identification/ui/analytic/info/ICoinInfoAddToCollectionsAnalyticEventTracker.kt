package coin.identifier.features.identification.ui.analytic.info

/** Analytics of adding a recognized coin to the collections (CoinInfoAddToCollectionsTracker). */
interface ICoinInfoAddToCollectionsAnalyticEventTracker {
    fun trackAddToCollection()

    fun trackAddMedalsQuestion(answer: Boolean)
}
