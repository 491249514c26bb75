package coin.identifier.core.analytic.model

/** The analytics services an event can go to; an event names its own in AnalyticEvent.trackerTypes. */
enum class AnalyticTrackerType {
    AMPLITUDE,
    APPSFLYER,
    FIREBASE
}
