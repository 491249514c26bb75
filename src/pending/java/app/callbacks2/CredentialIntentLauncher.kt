/*
 * Called with a pending credential handle, it starts the hidden identity-credential activity from
 * the host's context. It passes the handle's pending intent and the host's wrapped result receiver
 * as extras. It returns without launching when the companion check on the signal returns true.
 */
package app.callbacks2

import android.content.Intent
import android.os.CancellationSignal
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.IdentityCredentialApiHiddenActivity
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle
import credentialsupport.ControllerSupport
import kotlin.jvm.functions.Function1

// Launches the hidden activity for a pending credential request unless it was canceled.
class CredentialIntentLauncher(
    val signal: CancellationSignal?,
    val host: BannerPageData,
) : Function1<Any?, Unit> {

    override fun invoke(result: Any?) {
        // The cast throws ClassCastException for any result that is not a
        // PendingGetCredentialHandle, before the cancellation check runs.
        val pendingHandle = result as PendingGetCredentialHandle

        if (CredentialProviderPlayServicesImpl.Companion.a(signal)) {
            return
        }

        val owner = host
        val intent = Intent(owner.context, IdentityCredentialApiHiddenActivity::class.java)
        intent.flags = 65536
        intent.putExtra("RESULT_RECEIVER", ControllerSupport.wrapResultReceiver(owner.resultReceiver))
        intent.putExtra("EXTRA_GET_CREDENTIAL_INTENT", pendingHandle.pendingIntent)
        owner.context.startActivity(intent)
    }
}
