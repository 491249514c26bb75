/*
 * Each of the three callbacks casts the single delegate to a different type, so an instance works
 * only for the callback that matches its delegate. Success goes to a CredentialIntentLauncher,
 * bundles go to a BundleRelay's listener, and apply goes to an AsyncStep.
 */
package app.callbacks2

import android.os.Bundle
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.util.concurrent.ListenableFuture
import events.QueueSupplier
import futures.AsyncTransform
import relay.BundleRelay
import steps.AsyncStep

// Forwards each callback to the wrapped delegate, whose type depends on which callback is used.
class ResultForwarder(val delegate: Any?) : OnSuccessListener<Any?>, QueueSupplier, AsyncTransform<Any?, Any?> {
    override fun onSuccess(p1: Any?) {
        (delegate as CredentialIntentLauncher).invoke(p1)
    }

    override fun onBundle(bundle: Bundle) {
        (delegate as BundleRelay).listener.onBundle(bundle)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(p1: Any?): ListenableFuture<Any?> {
        return (delegate as AsyncStep).invoke(p1) as ListenableFuture<Any?>
    }
}
