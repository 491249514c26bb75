/*
 * Runs logout through the consent interactor and passes any failure to showError; success shows
 * nothing.
 */
package account.settings

internal class LogoutHandler(
    private val viewModel: AccountSettingsViewModel
) {
    suspend fun run() {
        val logout = viewModel.userConsentStatusInteractor.logout()
        val error = logout.exceptionOrNull()
        if (error != null) {
            viewModel.showError(error)
        }
    }
}
