/*
 * Creates a new coroutine scope backed by a SupervisorJob on each call; the shared instance serves
 * as a lazy-delegate initializer.
 */
package app.core2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class ScopeProvider: Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(SupervisorJob())
    }

    companion object {
        val instance = ScopeProvider()
    }
}
