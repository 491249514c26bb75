package app.auth3

import billing.model.AuthUserData
import coin.identifier.core.data.model.AuthProvider
import com.google.firebase.auth.AuthCredential

/**
 * The Firebase account behind the app's user: signing in with a provider's credential (linked to the
 * current anonymous user where it can be), deleting the account, signing out.
 */
interface LocaleStore {

    suspend fun signIn(credential: AuthCredential, provider: AuthProvider): Result<AuthUserData>

    suspend fun deleteAccount(): Result<Unit>

    fun signOut()
}
