/*
 * Exposes one module, built once at class load by CleanerModuleFactory from a UserDataQueryLambda
 * created with 0.
 */
package app.di4;

import di.CleanerModuleFactory;

import modules.KoinModule;

import org.jetbrains.annotations.NotNull;

public final class StorageHolder {
    @NotNull
    public static final KoinModule instance = CleanerModuleFactory.createModule(new UserDataQueryLambda(0));

    public StorageHolder() {
        super();
    }
}
