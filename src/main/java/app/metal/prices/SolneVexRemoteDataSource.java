/*
 * Suspending fetch of a MetalType-to-Double map, wrapped in a Kotlin Result so failures come back
 * as values.
 */
package app.metal.prices;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface SolneVexRemoteDataSource {

    Object getSolneVexInfo(@NotNull Continuation<? super kotlin.Result<? extends java.util.Map<coin.identifier.core.data.model.metal.MetalType, Double>>> $completion);

}
