package app.core2

import Gf.K_2
import Gf.N0_2
import kotlinx.coroutines.CoroutineScope

/**
 * Stateless, so the shared companion instance can serve as the lazy initializer for any number of
 * owners.
 */
class ScopeProvider: Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        return K_2.a(N0_2.f())
    }

    companion object {
        val instance = ScopeProvider()
    }
}
