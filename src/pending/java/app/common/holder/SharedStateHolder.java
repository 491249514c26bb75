package app.common.holder;

import app.coin.database.ModuleAndDaoFunction;

import Ag.a_2;

import Fg.b_2;

import org.jetbrains.annotations.NotNull;

public final class SharedStateHolder {

    @NotNull
    public static final a_2 sharedState;

    static {
        // Created once, when the class is first loaded, then shared by every reader.
        sharedState = b_2.a(new ModuleAndDaoFunction(3));
    }
}
