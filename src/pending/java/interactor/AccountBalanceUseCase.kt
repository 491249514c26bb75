package interactor

import app.auth.GoogleAuthManager
import app.auth3.LocaleStore
import coin.identifier.core.data.model.AuthProvider

/** Signs the user out of the sign-in provider (Google's stored credential) and of Firebase. */
interface AccountBalanceUseCase {

    suspend fun signOutProvider(provider: AuthProvider): Result<Unit>

    suspend fun signOut(provider: AuthProvider): Result<Unit> = signOutProvider(provider)
}

class AccountBalanceUseCaseImpl(
    private val googleAuthManager: GoogleAuthManager,
    private val authRepository: LocaleStore,
) : AccountBalanceUseCase {

    override suspend fun signOutProvider(provider: AuthProvider): Result<Unit> {
        if (provider == AuthProvider.GOOGLE) googleAuthManager.signOut().onFailure { return Result.failure(it) }
        return runCatching { authRepository.signOut() }
    }
}
