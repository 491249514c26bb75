/*
 * Builds one Koin module when the class loads and keeps it in sharedState. ModuleAndDaoFunction(3)
 * declares its contents, and false keeps them from being created at start.
 */
package app.common.holder;

import app.coin.database.ModuleAndDaoFunction;

import org.koin.core.module.Module;

import org.koin.dsl.ModuleDSLKt;

import org.jetbrains.annotations.NotNull;

public final class SharedStateHolder {

    @NotNull
    public static final Module sharedState;

    static {
        sharedState = ModuleDSLKt.module(false, (kotlin.jvm.functions.Function1) new ModuleAndDaoFunction(3));
    }
}
