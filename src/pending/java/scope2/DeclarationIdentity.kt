/*
 * Identity selector that lets ChainedMemberScope group contributed functions.
 */
package scope2

import declarations.FunctionDescriptor

internal object DeclarationIdentity : (FunctionDescriptor) -> FunctionDescriptor {
    override fun invoke(p1: FunctionDescriptor) = p1
}
