/*
 * Exposes one KoinModule, built once when the class loads by CleanerModuleFactory.buildModule from
 * a RoundedCornersTransform created with 3.
 */
package app.lazy2;

import di.CleanerModuleFactory;

import modules.KoinModule;

import org.jetbrains.annotations.NotNull;

import transform.RoundedCornersTransform;

public final class SharedFlowHolder {
    @NotNull
    public static final KoinModule flow = CleanerModuleFactory.buildModule(new RoundedCornersTransform(3));
}
