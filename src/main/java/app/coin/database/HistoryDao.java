/*
 * Abstract data operations over PopularCoinDb rows. Suspend methods report through their
 * Continuation, and observeHistory streams PopularCoinWithInfoDb lists without suspending.
 */
package app.coin.database;



import app.database.entity.PopularCoinDb;
import app.database.entity.PopularCoinWithInfoDb;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

public abstract class HistoryDao {

    public abstract Object deleteHistory(@NotNull Continuation<? super List<PopularCoinDb>> continuation);

    public abstract Object insertHistoryList(@NotNull List<PopularCoinDb> items, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<PopularCoinWithInfoDb>> observeHistory();

    /**
     * Takes a String key and a long id, in that order.
     */
    public abstract Object updateHistoryEntry(@NotNull String key, long id, @NotNull Continuation<? super Unit> continuation);

    public abstract Object insertHistory(@NotNull Continuation<? super Unit> continuation);
}
