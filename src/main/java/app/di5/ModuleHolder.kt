package app.di5

import org.koin.core.module.Module

/**
 * Koin module built from the shared module declaration lambda.
 */
object ModuleHolder {
    /**
     * Ordinal 0 is the module declaration body; the cast only changes the static type.
     */
    @Suppress("UNCHECKED_CAST")
    val module: Module = org.koin.dsl.module(moduleDeclaration = DispatchFunction(0) as (Module) -> Unit)
}
