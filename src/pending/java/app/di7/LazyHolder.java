package app.di7;

import Fg.b_2;

import app.coin.database.ActionDispatcher;

import org.jetbrains.annotations.NotNull;

public final class LazyHolder {

    /**
     * Built once during class initialization, then shared by every reader of this field.
     */
    @NotNull
    public static final Ag.a_2 lazyInstance = b_2.a(new ActionDispatcher(3));
}
