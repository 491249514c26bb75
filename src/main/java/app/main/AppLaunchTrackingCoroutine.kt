/*
 * Coroutine body launched by OnCreateCoroutine that calls checkSolneVexInfoNeedToUpdate(true) on
 * the view model's solneVexRepository.
 */
package app.main

import kotlinx.coroutines.CoroutineScope

class AppLaunchTrackingCoroutine(
    private val viewModel: MainActivityStartViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.solneVexRepository.checkSolneVexInfoNeedToUpdate(true)
    }
}
