package app.coin.database;

import popular.ReadContinuation;
import repository.SuspendContinuation;
import app.sync.UpdateCoinInfoReferencesContinuation;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors, except observeHistory, which returns directly.
 */
public abstract class HistoryDao {

    public abstract Object deleteHistory(@NotNull ReadContinuation continuation);

    /**
     * Shares SuspendContinuation with insertHistory, so both run in one suspend function's frame.
     */
    public abstract Object insertHistoryList(@NotNull ArrayList items, @NotNull SuspendContinuation continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeHistory();

    /**
     * The key comes first, then the long id.
     */
    public abstract Object updateHistoryEntry(@NotNull String key, long id, @NotNull UpdateCoinInfoReferencesContinuation continuation);

    public abstract Object insertHistory(@NotNull SuspendContinuation continuation);
}
