/*
 * Serializable singleton navigation route whose serializer is created lazily on first request and
 * then cached for later calls.
 */
package app.serialization2;

import app.home.TypeTokenSupplier;
import app.requestkey.NavigationRoute;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class FilterSerializerHolder implements NavigationRoute {
    @NotNull
    public static final FilterSerializerHolder INSTANCE = new FilterSerializerHolder();
    /**
     * PUBLICATION mode lets concurrent first calls each run the supplier, but only the first
     * result is stored and returned afterwards.
     */
    public static final Object $cachedSerializer$delegate =
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    new TypeTokenSupplier(1));

    /**
     * Casts the delegate, held as Object, to Lazy and its value back to a serializer for this
     * type.
     */
    @NotNull
    public final KSerializer<FilterSerializerHolder> serializer() {
        return (KSerializer<FilterSerializerHolder>) ((Lazy) $cachedSerializer$delegate).getValue();
    }
}
