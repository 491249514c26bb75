/*
 * Filters member lookups through selectMostSpecificInEachOverridableGroup, narrowing what the
 * wrapped scope returns for variables, functions and descriptors. Each call takes its results from
 * the base class and passes an identity selector, so every descriptor stands for itself in
 * grouping. The Factory calls o() on each type and filters the resulting scopes. It chains only
 * when two or more remain.
 */
package scope2

import declarations.DeclarationDescriptor
import declarations.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.descriptors.g_2
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.types.G_2
import overriding.selectMostSpecificInEachOverridableGroup
import app.scope.ScopeCollections

internal class ChainedMemberScope(
    override val scope: MemberScope
) : MemberScopeBase() {

    override fun getContributedVariables(
        name: f_2,
        location: NoLookupLocation
    ): Collection<g_2> {
        return super.getContributedVariables(name, location).selectMostSpecificInEachOverridableGroup(
            VariableIdentity)
    }

    private object VariableIdentity : (g_2) -> g_2 {
        override fun invoke(p1: g_2) = p1
    }

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (f_2) -> Boolean
    ): Collection<DeclarationDescriptor> {
        // only callables take part in the overridable-group selection, the rest is appended as is
        val (callables, other) = super.getContributedDescriptors(kindFilter, nameFilter)
            .partition { it is a_2 }
        // The cast holds because partition kept only a_2 instances in callables.
        @Suppress("UNCHECKED_CAST")
        return (callables as Collection<a_2>)
            .selectMostSpecificInEachOverridableGroup(DescriptorIdentity)
            .plus(other)
    }

    private object DescriptorIdentity : (a_2) -> a_2 {
        override fun invoke(p1: a_2): a_2 = p1
    }

    override fun getContributedFunctions(
        name: f_2,
        location: NoLookupLocation
    ): Collection<FunctionDescriptor> {
        // Uses the shared DeclarationIdentity object.
        return super.getContributedFunctions(name, location).selectMostSpecificInEachOverridableGroup(
            DeclarationIdentity)
    }

    companion object Factory {
        fun create(message: String, types: Collection<G_2>): MemberScope {
            val scopesNoEmpty = ScopeCollections.filterScopes(types.map { it.o() })
            // Example: three types whose filtering leaves two scopes produce a ChainedScope of
            // both, which is then wrapped.
            val scope = when (scopesNoEmpty.size) {
                0 -> MemberScope.Empty
                1 -> scopesNoEmpty.first()
                else -> ChainedScope(message, *scopesNoEmpty.toTypedArray())
            }
            // With zero or one scope, the Empty scope or the single scope is returned unwrapped.
            if (scopesNoEmpty.size <= 1) {
                return scope				// no need for chaining as there is just one or zero scope
            }

            return ChainedMemberScope(scope)
        }
    }
}
