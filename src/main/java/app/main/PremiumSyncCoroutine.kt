/*
 * Coroutine body launched by OnCreateCoroutine that calls checkCurrencyRatesNeedToUpdate(false) on
 * the preferred currency repository.
 */
package app.main

import kotlinx.coroutines.CoroutineScope

class PremiumSyncCoroutine(
    private val viewModel: MainActivityStartViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.preferredCurrencyRepository.checkCurrencyRatesNeedToUpdate(false)
    }
}
