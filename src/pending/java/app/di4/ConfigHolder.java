/*
 * Exposes one module, created at class load by CleanerModuleFactory from an AppModuleLambda with
 * argument 0.
 */
package app.di4;

import di.CleanerModuleFactory;

import modules.KoinModule;

import org.jetbrains.annotations.NotNull;

public final class ConfigHolder {
    @NotNull
    public static final KoinModule instance = CleanerModuleFactory.createModule(new AppModuleLambda(0));

    public ConfigHolder() {
    }
}
