/*
 * Wraps Firebase Authentication to sign users in with a provider credential, issue ID tokens,
 * delete accounts and sign out, reporting outcomes as Result values. signIn first tries linking
 * the credential to the current user; on a collision, handleSignInError retries it as a plain
 * sign-in, and both paths end in buildUserInfo. create falls back from the current user to
 * restoring a stored Google or Facebook session, and finally to an anonymous account, before
 * fetching a token. Anonymous users are never deleted or signed out here.
 */
package app.auth3

import app.auth.FacebookLoginManager
import app.auth.GoogleAuthManager
import app.auth.await as awaitTask
import app.user.UserLocalDataSource
import billing.model.AuthUserData
import coin.identifier.core.data.model.AuthProvider
import com.facebook.AccessToken
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import factory.SerializableFactory
import kotlinx.coroutines.tasks.await
import remote.RemoteException
import remote.RemoteMessageException
import session.AuthSession

class FirebaseAuthRepository(
    private val userLocalDataSource: UserLocalDataSource,
    private val googleAuthManager: GoogleAuthManager,
    private val facebookAuthManager: FacebookLoginManager,
) : LocaleStore, SerializableFactory {

    /**
     * Every method reads this singleton's currentUser, so each result depends on who earlier calls
     * left signed in.
     */
    private val firebaseAuth = FirebaseAuth.getInstance()

    override suspend fun signIn(
        credential: AuthCredential,
        provider: AuthProvider
    ): Result<AuthUserData> {
        val prevFirebaseUser = firebaseAuth.currentUser
        // Links the credential to the current user when there is one, else signs in with it.
        val signInTask = prevFirebaseUser?.linkWithCredential(credential)
            ?: firebaseAuth.signInWithCredential(credential)
        // awaitTask yields a Result here, so task failures reach handleSignInError rather than
        // throwing.
        return signInTask.awaitTask().fold(
            onSuccess = { buildUserInfo(it, provider) },
            onFailure = { handleSignInError(it, prevFirebaseUser, credential, provider) }
        )
    }

    override suspend fun deleteAccount(): Result<Unit> {
        val firebaseUser = firebaseAuth.currentUser
            ?: return Result.failure(NullPointerException("Firebase user is null"))

        if (firebaseUser.isAnonymous) {
            return Result.failure(IllegalStateException("Cannot delete Anonymous user"))
        }

        // The empty map drops the task's value so callers get Result<Unit>.
        return firebaseUser.delete().awaitTask().map { }
    }

    override suspend fun create(forceRefresh: Boolean): Result<String> =
        try {
            // Each fallback runs only when the step before it gives null: the existing user, then
            // the restored session, then a new anonymous sign-in.
            val firebaseUser = firebaseAuth.currentUser ?: getCurrentUser()
            ?: firebaseAuth.signInAnonymously().await().user
            ?: error("cannot get user from firebase")

            val token = firebaseUser.getIdToken(forceRefresh).await().token
                ?: error("cannot get token from user")

            Result.success(token)
        } catch (e: com.google.firebase.FirebaseNetworkException) {
            Result.failure(RemoteException(e))
        } catch (e: com.google.firebase.FirebaseException) {
            timber.log.Timber.e(e)
            Result.failure(e)
        }

    // Signs in again with the credential of the locally stored session, if any.
    private suspend fun getCurrentUser(): FirebaseUser? {
        val userSession = userLocalDataSource.getActiveUser() as? AuthSession.UserSession ?: return null
        // An UNKNOWN provider or an absent Google or Facebook credential gives null, and the
        // return below then skips any sign-in.
        val authCredential = when (userSession.provider) {
            AuthProvider.GOOGLE -> googleAuthManager.getLastAuthCredential()
            AuthProvider.FACEBOOK -> AccessToken.getCurrentAccessToken()
                ?.let { FacebookAuthProvider.getCredential(it.token) }
            AuthProvider.UNKNOWN -> null
        } ?: return null
        // A failed sign-in becomes null through getOrNull, so create moves on to an anonymous
        // sign-in.
        return firebaseAuth.signInWithCredential(authCredential).awaitTask()
            .map { it.user }
            .getOrNull()
    }

    private suspend fun handleSignInError(
        e: Throwable,
        prevFirebaseUser: FirebaseUser?,
        credential: AuthCredential,
        provider: AuthProvider
    ): Result<AuthUserData> = if (e is FirebaseAuthUserCollisionException) {
        // A collision means the credential already belongs to another account; with no previous
        // user, no link was attempted, so there is nothing to fall back from.
        if (prevFirebaseUser == null) {
            Result.failure(RemoteMessageException("Collision on truing sign in user"))
        } else {
            // The link failed, so this signs in to the account owning the credential, replacing
            // the current user; getOrElse is inline, so its return exits handleSignInError with
            // the failure.
            val signInResult = firebaseAuth.signInWithCredential(credential).awaitTask()
                .getOrElse { return Result.failure(it) }
            buildUserInfo(signInResult, provider)
        }
    } else {
        when (e) {
            is com.google.firebase.FirebaseNetworkException -> Result.failure(RemoteException(e))
            is com.google.firebase.FirebaseException -> {
                signOut()
                Result.failure(e)
            }
            else -> Result.failure(e)
        }
    }

    private suspend fun buildUserInfo(
        signInAuthResult: AuthResult,
        provider: AuthProvider
    ): Result<AuthUserData> {
        val firebaseUser = signInAuthResult.user
            ?: return Result.failure(IllegalStateException("Current user is null"))

        // Forces a token refresh; the token itself is discarded, and only the refresh's success
        // decides the result.
        return firebaseUser.getIdToken(true).awaitTask().map { _ ->
            val info = firebaseUser.providerData
                .firstOrNull { it.providerId == provider.firebaseProviderId }

            AuthUserData(
                provider = provider,
                name = info?.displayName ?: firebaseUser.displayName,
                email = info?.email ?: firebaseUser.email,
                avatar = (info?.photoUrl ?: firebaseUser.photoUrl)?.toString()
            )
        }
    }

    override fun signOut() {
        val user = firebaseAuth.currentUser ?: return
        if (user.isAnonymous) return
        firebaseAuth.signOut()
    }
}
