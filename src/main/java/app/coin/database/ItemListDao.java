/*
 * Abstract data operations over PreferredCurrencyDb. observeItems streams single rows, while the
 * suspend methods deliver results through their trailing Continuation.
 */
package app.coin.database;




import app.database.entity.PreferredCurrencyDb;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

public abstract class ItemListDao {

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<PreferredCurrencyDb> observeItems();

    public abstract Object countItems(@NotNull Continuation<? super List<PreferredCurrencyDb>> continuation);

    public abstract Object deleteItem(@NotNull Continuation<? super PreferredCurrencyDb> continuation);

    public abstract Object updateItems(@NotNull List<PreferredCurrencyDb> items, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes plain strings, whereas updateItems takes full PreferredCurrencyDb rows.
     */
    public abstract Object replaceItems(@NotNull List<String> items, @NotNull Continuation<? super Unit> continuation);
}
