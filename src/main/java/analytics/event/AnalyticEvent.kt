package analytics.event

import coin.identifier.core.analytic.model.AnalyticTrackerType

abstract class AnalyticEvent(
    val name: String,
    vararg params: Pair<String, Any?>,
) {
    open val trackerTypes = setOf(AnalyticTrackerType.AMPLITUDE)
    /**
     * toMap keeps the last pair for a repeated key; the map stays mutable.
     */
    val params = params.toMap().toMutableMap()
}
