package app.util

import android.os.Bundle

/** Receives analytics events as bundles. */
interface AnalyticsEventListener {
    fun logEvent(event: Bundle?)
}
