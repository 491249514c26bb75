/*
 * Singleton navigation route whose serializer is built lazily and shared through a static Lazy.
 */
package app.navigation.route;

import app.requestkey.NavigationRoute;
import app.startup2.JsonObjectDescriptor;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class FirstPayloadSerializer implements NavigationRoute {
    public static final Object cachedSerializer;

    @NotNull
    public static final FirstPayloadSerializer INSTANCE = new FirstPayloadSerializer();

    @NotNull
    public final kotlinx.serialization.KSerializer<FirstPayloadSerializer> serializer() {
        // The first call runs the initializer; every later call returns the same cached
        // serializer.
        return (kotlinx.serialization.KSerializer) ((Lazy) cachedSerializer).getValue();
    }

    static {
        // PUBLICATION mode lets concurrent first calls each run the initializer, but only the
        // first published value is kept and returned to all of them.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new JsonObjectDescriptor(1));
    }
}
