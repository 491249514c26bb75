package app.currency

import app.currency.repository.PreferredCurrencyRepository
import billing.model.PreferredCurrency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn

/**
 * The preferred currency (code with its rate against the US dollar) for the screens that show prices.
 * The stored choice is shared in the application scope, so all screens see the same one.
 */
class PreferredCurrencyInteractor(
    applicationScope: CoroutineScope,
    private val repository: PreferredCurrencyRepository
) {

    private val preferredCurrency = repository.preferredCurrencyFlow()
        .stateIn(applicationScope, SharingStarted.Eagerly, null)

    fun observePreferredCurrency(): Flow<PreferredCurrency> = preferredCurrency.filterNotNull()

    suspend fun getPreferredCurrency(): PreferredCurrency = repository.getPreferredCurrency()

    suspend fun setPreferredCurrency(code: String) = repository.setPreferredCurrency(code)
}
