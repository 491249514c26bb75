package app.identity

/** The purchase-analytics account (Qonversion): who the user is, and a request to sync their purchases. */
interface CoinRepository {
    fun setUserId(userId: String)
    fun syncPurchases()
}
