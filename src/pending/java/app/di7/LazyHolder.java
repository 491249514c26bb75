/*
 * Holds one Koin module, built when the class loads from ActionDispatcher(3), with createdAtStart
 * false.
 */
package app.di7;

import org.koin.dsl.ModuleDSLKt;

import app.coin.database.ActionDispatcher;

import org.jetbrains.annotations.NotNull;

public final class LazyHolder {

    @NotNull
    public static final org.koin.core.module.Module lazyInstance = ModuleDSLKt.module(false, (kotlin.jvm.functions.Function1) new ActionDispatcher(3));
}
