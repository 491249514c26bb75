/*
 * Passes the given server object ids and a fourteen-day-old cutoff time to the local clear call.
 */
package app.coininfo.repository

import android.icu.util.Calendar
import java.util.LinkedHashSet

// Removes cached coin infos older than 14 days.
suspend fun clearOldCoinInfo(
    repository: CoinInfoRepositoryImpl,
    cachedServerObjectIds: LinkedHashSet<String>,
) {
    val cacheExpiredDate = Calendar.getInstance().apply {
        // add() carries into month and year, so January 5 becomes December 22.
        add(Calendar.DAY_OF_YEAR, -14)
    }

    repository.localDataSource.clearCoinInfos(cachedServerObjectIds, cacheExpiredDate.timeInMillis)
}
