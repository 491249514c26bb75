package app.di

import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val definitionModule: Module = module(moduleDeclaration = KoinModuleBlock(0))

/**
 * Returns the identification scope from the global Koin instance, creating it on first use.
 */
fun get_IDENTIFICATION_SCOPE(): Scope {
    // Fails fast if Koin has not been started.
    val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
    val qualifier = named("IDENTIFICATION_SCOPE")
    val existingScope = koin.getScopeOrNull("IDENTIFICATION_SCOPE")
    // Reusing an existing scope keeps later calls on the same instance; the id and qualifier share
    // one name.
    return if (existingScope != null) existingScope else koin.createScope("IDENTIFICATION_SCOPE", qualifier)
}
