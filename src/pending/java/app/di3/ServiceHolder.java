/*
 * Holds a Koin module that is built once, when the class loads, from ModuleDefinitions given
 * argument 0, with createdAtStart set to false.
 */
package app.di3;

import org.koin.core.module.Module;

import org.koin.dsl.ModuleDSLKt;

import org.jetbrains.annotations.NotNull;

public final class ServiceHolder {

    @NotNull
    public static final Module sharedState = ModuleDSLKt.module(false, (kotlin.jvm.functions.Function1) new ModuleDefinitions(0));

}
