/*
 * Handles one deep link URI: after pendingDeepLinks becomes true, it loads and saves the link data
 * unless isMainScreenOpen is true.
 */
package app.main

import app.navigation3.NavigationCommand
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

import android.net.Uri

internal class DeepLinkUriHandler(
    private val viewModel: MainActivityViewModel,
    private val uri: Uri,
) {

    suspend fun run() {
        // Wait until the flag turns true.
        viewModel.pendingDeepLinks
            .filter { it }
            .first()
        if (viewModel.isMainScreenOpen()) return
        val deepLinkData = viewModel.deepLinkInteractor.loadFromUri(uri)

        // A null from loadFromUri leaves nothing saved or queued.
        if (deepLinkData != null) {
            // On first launch, BackToMain is queued before saving.
            if (viewModel.onboardingFirstLaunchRepository.isFirstLaunch()) {
                viewModel.commandQueue.enqueue(NavigationCommand.BackToMain)
            }

            viewModel.deepLinkInteractor.save(deepLinkData)
        }
    }
}
