package session

import org.koin.core.scope.Scope

/** The Koin scope that lives as long as one identification (capture, crop, result); [close] ends it. */
class IdentificationScope(private val scope: Scope) {
    fun close() = scope.close()
}
