/*
 * Exposes one module, created at class load by CleanerModuleFactory from a ServiceModules with
 * argument 0.
 */
package app.di4;

import di.CleanerModuleFactory;

import modules.KoinModule;

import org.jetbrains.annotations.NotNull;

public final class ServiceHolder {
    @NotNull
    public static final KoinModule instance = CleanerModuleFactory.createModule(new ServiceModules(0));

    public ServiceHolder() {
    }
}
