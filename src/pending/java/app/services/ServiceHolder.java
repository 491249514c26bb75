/*
 * Exposes one Koin module, created once when the class initializes, with definitions from a
 * DispatchingLambda and createdAtStart set to false.
 */
package app.services;

import app.coin.database.DispatchingLambda;

import org.jetbrains.annotations.NotNull;

public final class ServiceHolder {

    @NotNull
    public static final org.koin.core.module.Module instance = org.koin.dsl.ModuleDSLKt.module(false, new DispatchingLambda(7));
}
