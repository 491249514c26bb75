// Stand-in for Firebase Authentication, which the registry does not serve. It keeps its users on this device only:
// nobody is signed in until the app asks (signInAnonymously, or signInWithCredential with a credential that a
// sign-in SDK handed over), and the ID tokens it issues are opaque local strings, not tokens Google would sign.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {

    /** Users created so far, by uid; a provider credential always maps to the same uid. */
    private val users = LinkedHashMap<String, FirebaseUser>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun signInAnonymously(): Task<AuthResult> {
        val user = FirebaseUser(this, UUID.randomUUID().toString())
        users[user.uid] = user
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    @Synchronized
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user = findOwner(credential) ?: FirebaseUser(this, UUID.randomUUID().toString()).also {
            it.link(credential)
            users[it.uid] = it
        }
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    @Synchronized
    fun signOut() {
        currentUser = null
    }

    @Synchronized
    internal fun findOwner(credential: AuthCredential): FirebaseUser? =
        users.values.firstOrNull { user -> user.providerData.any { it.providerId == credential.provider && it.uid == credential.subject } }

    @Synchronized
    internal fun remove(user: FirebaseUser) {
        users.remove(user.uid)
        if (currentUser === user) currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
