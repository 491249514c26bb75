// Stand-in for Firebase Authentication (not served by the registry): a user kept on this device.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(private val auth: FirebaseAuth, val uid: String) {

    private val providers = mutableListOf<UserInfo>()
    private var token: String? = null

    val isAnonymous: Boolean get() = providers.isEmpty()
    val providerData: List<UserInfo> get() = providers.toList()
    val displayName: String? get() = providers.firstNotNullOfOrNull { it.displayName }
    val email: String? get() = providers.firstNotNullOfOrNull { it.email }
    val photoUrl: Uri? get() = providers.firstNotNullOfOrNull { it.photoUrl }

    /** A cached token is reused unless a refresh is forced. */
    @Synchronized
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        // Unlike Firebase, which gets a signed token from its servers, this stub makes up a local
        // string; forceRefresh only swaps the cached one.
        val current = token?.takeUnless { forceRefresh } ?: "local.$uid.${UUID.randomUUID()}".also { token = it }
        return Tasks.forResult(GetTokenResult(current))
    }

    /** Fails with a collision when another user already owns the credential. */
    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> {
        val owner = auth.findOwner(credential)
        if (owner != null && owner !== this) {
            return Tasks.forException(
                FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account.")
            )
        }
        if (owner == null) link(credential)
        return Tasks.forResult(AuthResult(this))
    }

    fun delete(): Task<Void> {
        // This always succeeds here, while Firebase can fail a deletion, such as when a recent
        // sign-in is needed.
        auth.remove(this)
        return Tasks.forResult(null)
    }

    @Synchronized
    internal fun link(credential: AuthCredential) {
        providers += UserInfo(credential.provider, credential.subject, null, null, null)
    }
}

class UserInfo(
    val providerId: String,
    val uid: String,
    val displayName: String?,
    val email: String?,
    val photoUrl: Uri?,
)

class AuthResult(val user: FirebaseUser?)

class GetTokenResult(val token: String?)
