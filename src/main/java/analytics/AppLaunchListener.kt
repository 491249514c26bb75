package analytics

/**
 * Tells analytics about the app's first launch (FirstLaunchTracker).
 */
interface AppLaunchListener {

    fun trackFirstLaunch()
}
