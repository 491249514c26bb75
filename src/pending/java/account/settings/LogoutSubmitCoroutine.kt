/*
 * Sets the sign-out-in-progress state and then calls signOut. On success it enqueues navigation
 * back to main, and on failure it replaces the state with an ErrorState carrying the cause.
 */
package account.settings

import app.navigation3.NavigationCommand
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run when the account logout is submitted.
 */
class LogoutSubmitCoroutine(private val viewModel: AccountViewModel) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mutableUiState.value = AccountState.SignOutInProgressState

        // On success the state stays SignOutInProgressState, because the screen is left through
        // the enqueued BackToMain command.
        viewModel.signOut()
            .onSuccess { viewModel.commandQueue.enqueue(NavigationCommand.BackToMain) }
            .onFailure { viewModel.mutableUiState.value = AccountState.ErrorState(it) }
    }
}
