/*
 * Adapts CancellationGuard.runUnlessCanceled to a two-argument function that takes an optional
 * cancellation signal and a listener.
 */
package app.callbacks2

import android.os.CancellationSignal
import credentialsupport.CancellationGuard
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

object CancellationBinder : Function2<CancellationSignal?, Function0<Unit>, Unit> {
    override fun invoke(p: CancellationSignal?, listener: Function0<Unit>) {
        CancellationGuard.runUnlessCanceled(p, listener)
    }
}
