/*
 * Small helpers for scope handling: one merges two collections into an ordered set without
 * duplicates, and the other drops null and Root entries from a scope list.
 */
package app.scope

import scope2.ScopeType
import utils.SmartList

object ScopeCollections {

    /**
     * Returns source unchanged, even when it is null, if target is empty. A LinkedHashSet source
     * is changed in place. Any other source is copied first, so [a, b] merged with [b, c] gives
     * {a, b, c}.
     */
    fun <T> merge(source: Collection<T>?, target: Collection<T>): Collection<T>? {
        if (target.isEmpty()) return source
        if (source == null) return target

        if (source is LinkedHashSet<T>) {
            source.addAll(target)
            return source
        }

        val result = LinkedHashSet<T>(source)
        result.addAll(target)

        return result
    }

    fun filterScopes(scopes: ArrayList<ScopeType?>): SmartList<ScopeType> {
        val result = SmartList<ScopeType>()
        for (scope in scopes) {
            // Root is matched by identity, so only that exact instance is dropped.
            if (scope != null && scope !== ScopeType.Root) {
                result.add(scope)
            }
        }
        return result
    }
}
