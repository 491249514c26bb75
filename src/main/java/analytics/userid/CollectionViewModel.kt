package analytics.userid

/**
 * Who the user is, for the analytics services: MainActivityStartViewModel sends the id once at start
 * (startNewSession false) and again on each change (true). Koin binds it to the analytics service.
 */
interface CollectionViewModel {
    fun trackUserId(userId: String, startNewSession: Boolean)
}
