/*
 * Coroutine body, launched into userIdJob by OnCreateCoroutine, that collects userIdFlow, drops
 * null ids and passes the rest to UserIdCollector.
 */
package app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull

class UserIdUpdatesCollector(
    private val viewModel: MainActivityStartViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.userAuthRepository.userIdFlow
            .filterNotNull()
            .collect(
                UserIdCollector(viewModel)
            )
    }
}
