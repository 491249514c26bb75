package app.usecase

import app.coin.model.CoinFull

/** Saves a recognized coin's info and answers its local id. */
fun interface AnalyticsTracker {
    suspend operator fun invoke(coinInfo: CoinFull): Long
}
