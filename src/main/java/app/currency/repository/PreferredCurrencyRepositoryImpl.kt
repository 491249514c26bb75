/*
 * Reads the preferred currency and the currency list from local storage, using
 * PreferredCurrency.DEFAULT when nothing is stored, and runs blocking calls on Dispatchers.IO. A
 * refresh of the rates is gated by a stored timestamp: unless forced, a timestamp on the same
 * calendar day as now skips the remote call. A successful remote fetch records the current time
 * and then saves the fetched list locally.
 */
package app.currency.repository

import app.currency.CurrencyRequestSource
import app.currency.PreferredCurrencyLocalDataSource
import app.currency2.CurrencyRateSource
import app.util.isSameDay
import app.util.toCalendar
import billing.model.PreferredCurrency
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

internal class PreferredCurrencyRepositoryImpl(
    private val remoteDataSource: CurrencyRateSource,
    private val localDataSource: PreferredCurrencyLocalDataSource,
    private val updateTsLocalDataSource: CurrencyRequestSource
) : PreferredCurrencyRepository {

    override suspend fun getPreferredCurrency(): PreferredCurrency = withContext(
        Dispatchers.IO) {
        localDataSource.getPreferredCurrency() ?: PreferredCurrency.DEFAULT
    }

    override suspend fun getPreferredCurrencyList(): List<PreferredCurrency> =
        withContext(Dispatchers.IO) {
            localDataSource.getPreferredCurrencyList()
        }

    // Falls back to the default currency when none is stored.
    override fun preferredCurrencyFlow(): Flow<PreferredCurrency> =
        localDataSource.getPreferredCurrencyFlow().map { it ?: PreferredCurrency.DEFAULT }

    override suspend fun setPreferredCurrency(currency: String) {
        withContext(Dispatchers.IO) {
            localDataSource.setPreferredCurrency(currency)
        }
    }

    /**
     * Returns success without fetching when the refresh is skipped; a failure from fetchRates is
     * passed through and leaves local data unchanged.
     */
    override suspend fun checkCurrencyRatesNeedToUpdate(force: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        if (!force) {
            // A null timestamp falls through to the remote fetch.
            val lastUpdateTs = updateTsLocalDataSource.fetchCurrencyRates()

            // rates were already updated today
            if (lastUpdateTs != null && lastUpdateTs.toCalendar().isSameDay(Calendar.getInstance())) {
                return@withContext Result.success(Unit)
            }
        }
        remoteDataSource.fetchRates()
            .onSuccess {
                // The current time is stored before the list, so a later unforced call on the same
                // day returns early.
                updateTsLocalDataSource.fetchCurrencyRateAt(
                    Calendar.getInstance().timeInMillis
                )
                // The fetched list is saved only on success, and the trailing map turns the result
                // into Unit.
                localDataSource.savePreferredCurrencyList(it)
            }.map { }
    }
}
