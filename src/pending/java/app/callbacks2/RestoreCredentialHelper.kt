/*
 * Specializes CredentialCallHelper with the restore request, the Google request and response
 * types, AuthResult and SequenceException, and passes the Context to its constructor. It adds no
 * members of its own.
 */
package app.callbacks2

import android.content.Context
import errors.SequenceException
import app.credentialproviders.CredentialCallHelper
import app.credentials.AuthResult
import app.credentials.RestoreRequest
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialRequest
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse

class RestoreCredentialHelper(val context: Context) : CredentialCallHelper<RestoreRequest, GetRestoreCredentialRequest, GetRestoreCredentialResponse, AuthResult, SequenceException>(context)
