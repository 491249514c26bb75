/*
 * Defines how callers read and change the preferred currency, list the available choices and check
 * whether rates need updating. The four suspend methods take a Continuation and return either
 * their value or the coroutine suspension marker. preferredCurrencyFlow returns a Flow directly,
 * without suspending.
 */
package app.currency.repository;

import java.util.List;

import billing.model.PreferredCurrency;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.Result;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface PreferredCurrencyRepository {

    public abstract Object getPreferredCurrency(@NotNull Continuation<? super PreferredCurrency> $completion);

    public abstract Object setPreferredCurrency(@NotNull String code, @NotNull Continuation<? super Unit> $completion);

    public abstract Object checkCurrencyRatesNeedToUpdate(boolean force, @NotNull Continuation<? super Result<Unit>> $completion);

    public abstract Object getPreferredCurrencyList(@NotNull Continuation<? super List<PreferredCurrency>> $completion);

    @NotNull
    Flow<PreferredCurrency> preferredCurrencyFlow();
}
