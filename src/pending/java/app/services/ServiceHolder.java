package app.services;

import app.coin.database.DispatchingLambda;

import org.jetbrains.annotations.NotNull;

public final class ServiceHolder {

    /**
     * Built once at class load and shared by every caller.
     */
    @NotNull
    public static final Ag.a_2 instance = Fg.b_2.a(new DispatchingLambda(7));
}
