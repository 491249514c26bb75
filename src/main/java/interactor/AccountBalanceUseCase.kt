/*
 * Both directions run as a chain of Result steps where the first failure is returned and later
 * steps are skipped: sign-in first obtains a provider credential and then passes it to
 * LocaleStore's signIn, and sign-out may clear Google first before LocaleStore's signOut.
 */
package interactor

import app.auth.FacebookLoginManager
import app.auth.GoogleAuthManager
import app.auth3.LocaleStore
import billing.model.AuthUserData
import coin.identifier.core.data.model.AuthProvider

/** Signs the user in with a provider (Google or Facebook, then Firebase) and out of it (Google's stored credential and Firebase). */
interface AccountBalanceUseCase {

    suspend fun signIn(provider: AuthProvider): Result<AuthUserData>

    suspend fun signOutProvider(provider: AuthProvider): Result<Unit>

    suspend fun signOut(provider: AuthProvider): Result<Unit> = signOutProvider(provider)
}

class AccountBalanceUseCaseImpl(
    private val googleAuthManager: GoogleAuthManager,
    private val facebookLoginManager: FacebookLoginManager,
    private val authRepository: LocaleStore,
) : AccountBalanceUseCase {

    override suspend fun signIn(provider: AuthProvider): Result<AuthUserData> {
        // FACEBOOK uses the Facebook login, and every other provider, GOOGLE included, falls to
        // Google's credentials; a failed credential returns before the repository is reached.
        val credential = when (provider) {
            AuthProvider.FACEBOOK -> facebookLoginManager.launchFacebookLogin()
            else -> googleAuthManager.getCredentials()
        }.getOrElse { return Result.failure(it) }
        return authRepository.signIn(credential, provider)
    }

    override suspend fun signOutProvider(provider: AuthProvider): Result<Unit> {
        // Only GOOGLE clears Google's credential first, and if that fails the repository sign-out
        // never runs.
        if (provider == AuthProvider.GOOGLE) googleAuthManager.signOut().onFailure { return Result.failure(it) }
        // runCatching turns an exception from the repository's sign-out into a failed Result.
        return runCatching { authRepository.signOut() }
    }
}
