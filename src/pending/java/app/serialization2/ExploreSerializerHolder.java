/*
 * Serializable singleton navigation route; its serializer is produced on first request by a
 * SerializerFactory supplier and cached in a lazy delegate.
 */
package app.serialization2;

import app.database.entity.SerializerFactory;
import app.requestkey.NavigationRoute;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class ExploreSerializerHolder implements NavigationRoute {
    @NotNull
    public static final ExploreSerializerHolder INSTANCE = new ExploreSerializerHolder();
    /**
     * Under PUBLICATION mode racing threads may each build a serializer, but every caller then
     * sees the first one stored.
     */
    public static final Object $cachedSerializer$delegate =
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    new SerializerFactory(1));

    /**
     * The delegate is typed Object, so serializer() casts it to Lazy and its value to this class's
     * serializer.
     */
    @NotNull
    public final KSerializer<ExploreSerializerHolder> serializer() {
        return (KSerializer<ExploreSerializerHolder>) ((Lazy) $cachedSerializer$delegate).getValue();
    }
}
