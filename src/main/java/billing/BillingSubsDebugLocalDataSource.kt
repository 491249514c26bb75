package billing

/** A debug switch: offer the short test subscription instead of the paywall's products. */
fun interface BillingSubsDebugLocalDataSource {
    suspend fun isShortSubsEnabled(): Boolean
}
