package app.di3;

import Ag.a_2;

import Fg.b_2;

import org.jetbrains.annotations.NotNull;

public final class ServiceHolder {

    /**
     * Built once when the class loads, then shared by every caller.
     */
    @NotNull
    public static final a_2 sharedState = b_2.a(new ModuleDefinitions(0));

}
