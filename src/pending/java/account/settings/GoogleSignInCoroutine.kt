package account.settings

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that signs in with Google and publishes the resulting state.
 */
class GoogleSignInCoroutine(private val viewModel: AccountViewModel) : suspend CoroutineScope.() -> Unit {
    /**
     * Sets the in-progress state first and then runs Google sign-in. The outcome is folded so that
     * exactly one of completeRegistration or toResult produces the final state, which is stored in
     * mutableUiState.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The state is set before the suspending call so that progress is visible while Google
        // sign-in is pending.
        viewModel.mutableUiState.value = AccountState.SignInInProgressState

        viewModel.authServiceInteractor.signInWithGoogle()
            .fold(
                onSuccess = { viewModel.completeRegistration(it).also { result -> viewModel.mutableUiState.value = result } },
                onFailure = { viewModel.toResult(it).also { result -> viewModel.mutableUiState.value = result } }
            )
    }
}
