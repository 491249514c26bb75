package account.settings

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block of the user logout in [AccountViewModel]; waits for the deferred result of the auth repository.
 */
class LogoutUserCoroutine(private val viewModel: AccountViewModel) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The block returns only once the returned result completes, so the logout waits for the
        // refresh.
        viewModel.userAuthRepository
            .refreshAuth(posts = true)
            .await()
    }
}
