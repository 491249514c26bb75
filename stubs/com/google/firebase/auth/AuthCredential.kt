// Stand-in for Firebase Authentication (not served by the registry): credentials from the sign-in providers.
package com.google.firebase.auth

import com.google.firebase.FirebaseException
import java.security.MessageDigest

/** [subject] identifies the provider account; here it is derived from the token the provider handed over. */
open class AuthCredential internal constructor(val provider: String, token: String) {
    internal val subject: String = MessageDigest.getInstance("SHA-256").digest(token.toByteArray())
        .joinToString("") { "%02x".format(it) }
}

object FacebookAuthProvider {
    const val PROVIDER_ID = "facebook.com"

    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = AuthCredential(PROVIDER_ID, accessToken)
}

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        AuthCredential(PROVIDER_ID, idToken ?: accessToken ?: throw IllegalArgumentException("Must specify an idToken or an accessToken."))
}

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
