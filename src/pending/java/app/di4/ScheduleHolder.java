/*
 * Exposes one module, built once at class load by CleanerModuleFactory from a
 * RoundedCornersTransform created with 1.
 */
package app.di4;

import di.CleanerModuleFactory;

import imaging.RoundedCornersTransform;

import modules.KoinModule;

import org.jetbrains.annotations.NotNull;

public final class ScheduleHolder {
    @NotNull
    public static final KoinModule instance = CleanerModuleFactory.createModule(new RoundedCornersTransform(1));

    public ScheduleHolder() {
    }
}
