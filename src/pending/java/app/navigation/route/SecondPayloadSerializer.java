/*
 * Singleton navigation route whose serializer is created on demand and cached in a static Lazy.
 */
package app.navigation.route;

import app.requestkey.NavigationRoute;
import app.startup2.IndexedInitializer;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class SecondPayloadSerializer implements NavigationRoute {
    public static final Object cachedSerializer;

    @NotNull
    public static final SecondPayloadSerializer INSTANCE = new SecondPayloadSerializer();

    @NotNull
    public final kotlinx.serialization.KSerializer<SecondPayloadSerializer> serializer() {
        // Only the first call triggers construction; afterwards the stored serializer is returned
        // as is.
        return (kotlinx.serialization.KSerializer) ((Lazy) cachedSerializer).getValue();
    }

    static {
        // Under PUBLICATION mode, racing first calls may each build a value, but all callers
        // receive the first one published.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new IndexedInitializer(2));
    }
}
