/*
 * Gets a Google ID token through Android Credential Manager and turns it into a Firebase
 * AuthCredential. getCredentials and getLastAuthCredential each build a request, run it against
 * the activity from ActivityProvider, and pass the response through parseCredential. The first
 * reports errors as a Result, while the second reduces any failure to null. signOut clears
 * Credential Manager's stored state and needs no activity.
 */
package app.auth

import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import billing.ActivityProvider
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.GoogleAuthProvider
import app.error.GoogleSignInRemoteException
import timber.log.Timber
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlin.Unit

class GoogleAuthManager  (
    context: Context,
    private val activityProvider: ActivityProvider
) {
    /**
     * This is created once from the constructor's context and reused by both credential requests
     * and by signOut.
     */
    private val credentialManager = CredentialManager.create(context)

    /**
     * Only a CustomCredential whose type is the Google ID token type is accepted. Its data bundle
     * is parsed, and the ID token becomes a Firebase Google credential with no access token. A
     * parse error, or any other kind of credential, becomes a failed Result instead of a thrown
     * exception.
     */
    private fun parseCredential(authResult: GetCredentialResponse): Result<AuthCredential> {
        val credential = authResult.credential
        Timber.tag(TAG)
        Timber.d("getAuthCredentialResult: $credential")

        return when (credential) {
            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    runCatching { GoogleIdTokenCredential.createFrom(credential.data) }
                        .mapCatching { googleIdTokenCredential ->
                            Timber.tag(TAG)
                            Timber.d("getAuthCredentialResult: ${googleIdTokenCredential.displayName}")
                            GoogleAuthProvider.getCredential(googleIdTokenCredential.idToken, null)
                        }
                } else Result.failure(IllegalStateException("Unexpected type of credential"))
            }

            else -> Result.failure(IllegalStateException("Unexpected type of credential"))
        }
    }

    suspend fun getCredentials(): Result<AuthCredential> {
        Timber.tag(TAG)
        Timber.d("getCredentials")
        // The server client ID sets which backend the returned Google ID token is issued for.
        val credentialsRequest =
            GetCredentialRequest(
                listOf(
                    GetGoogleIdOption.Builder()
                        .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                        .build()
                )
            )
        return try {
            val activity = activityProvider.activity
            if (activity == null) {
                Result.failure(NullPointerException("No activity to provide"))
            } else {
                val authResult = credentialManager.getCredential(activity, credentialsRequest)
                parseCredential(authResult)
            }
        } catch (e: NoCredentialException) {
            // When no matching credential is available, the error is mapped to
            // GoogleSignInRemoteException. Other GetCredentialException subtypes are returned
            // unchanged, and any other exception propagates to the caller.
            Result.failure(GoogleSignInRemoteException())
        } catch (e: GetCredentialException) {
            Result.failure(e)
        }
    }

    suspend fun getLastAuthCredential(): AuthCredential? {
        Timber.tag(TAG)
        Timber.d("getLastAuthCredential")

        // GetSignInWithGoogleOption drives the explicit Sign in with Google flow, unlike the ID
        // option used by getCredentials.
        val credentialsRequest =
            GetCredentialRequest(
                listOf(
                    GetSignInWithGoogleOption.Builder("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                        .build()
                )
            )

        // Any exception, such as a missing credential or a user cancel, ends as null. Because
        // runCatching is inline, the elvis return leaves the whole function with null when there
        // is no activity.
        return runCatching {
            val activity = activityProvider.activity ?: return  null
            val authResult = credentialManager.getCredential(activity,credentialsRequest)

            (parseCredential(authResult).getOrNull() as? AuthCredential)
        }.getOrDefault(null)
    }

    /**
     * Any failure while clearing the credential state is returned as a failed Result instead of
     * being thrown.
     */
    suspend fun signOut(): Result<Unit> {
        Timber.tag(TAG)
        Timber.d("signOut")
        return runCatching {
            credentialManager.clearCredentialState(ClearCredentialStateRequest())
        }
    }

    private companion object {
        const val TAG = "GoogleAuthManager"
    }
}
