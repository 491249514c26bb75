/*
 * Builds one Koin module from ModuleDeclaration(0) when the class loads and keeps it in instance.
 */
package app.db.bindings;

import dsl.ModuleDsl;

import modules.KoinModule;

import org.jetbrains.annotations.NotNull;

public final class DependencyHolder {
    @NotNull
    public static final KoinModule instance;

    static {
        instance = ModuleDsl.module(new ModuleDeclaration(0));
    }
}
