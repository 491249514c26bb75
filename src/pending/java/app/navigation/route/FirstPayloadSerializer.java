package app.navigation.route;

import app.requestkey.AccountPhotoOptionsArgs;
import app.startup2.JsonObjectDescriptor;

import le.k_2;
import le.l_2;

import kotlin.LazyThreadSafetyMode;

import Rf.j_2;

import org.jetbrains.annotations.NotNull;

@j_2
public final class FirstPayloadSerializer implements AccountPhotoOptionsArgs {
    public static final Object cachedSerializer;

    @NotNull
    public static final FirstPayloadSerializer INSTANCE = new FirstPayloadSerializer();

    /**
     * Each call reads cachedSerializer's value. Only the initializer given in the static block
     * differs from SecondPayloadSerializer.
     */
    @NotNull
    public final Rf.c_2<FirstPayloadSerializer> serializer() {
        return (Rf.c_2) ((k_2) cachedSerializer).getValue();
    }

    static {
        // This runs after INSTANCE is created, so construction must not read cachedSerializer.
        cachedSerializer = l_2.a(LazyThreadSafetyMode.PUBLICATION, new JsonObjectDescriptor(1));
    }
}
