package coin.identifier.core.analytic.model

/** The analytics services an event can go to (analytics.event.AnalyticEvent.trackerTypes). */
enum class AnalyticTrackerType { AMPLITUDE, APPSFLYER, FIREBASE }
