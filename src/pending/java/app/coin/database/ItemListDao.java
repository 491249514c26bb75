package app.coin.database;

import app.currency.GetPreferredCurrencyContinuation;
import app.currency.SavePreferredCurrencyListContinuation;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Methods that take a continuation are suspending. They return either their result or the
 * suspended marker, so never cast the return value directly.
 */
public abstract class ItemListDao {

    /**
     * Takes no continuation, so it returns at once without suspending.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeItems();

    public abstract Object countItems(@NotNull GetPreferredCurrencyContinuation continuation);

    public abstract Object deleteItem(@NotNull ContinuationImpl continuation);

    public abstract Object updateItems(@NotNull ArrayList items, @NotNull SavePreferredCurrencyListContinuation continuation);

    public abstract Object replaceItems(@NotNull ArrayList items, @NotNull ContinuationImpl continuation);
}
