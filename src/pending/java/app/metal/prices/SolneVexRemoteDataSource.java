package app.metal.prices;

import coroutines.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public interface SolneVexRemoteDataSource {

    /**
     * Returns the info or COROUTINE_SUSPENDED, then completes through $completion.
     */
    Object getSolneVexInfo(@NotNull ContinuationImpl $completion);

}
