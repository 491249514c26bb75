/*
 * Local store for the preferred currency. Suspending methods read the current choice or the saved
 * list, replace that list, or set the choice by its currency string, and getPreferredCurrencyFlow
 * offers the current value as a stream.
 */
package app.currency;

import java.util.List;

import billing.model.PreferredCurrency;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface PreferredCurrencyLocalDataSource {

    Object getPreferredCurrency(@NotNull Continuation<? super PreferredCurrency> continuation);

    Object getPreferredCurrencyList(@NotNull Continuation<? super List<PreferredCurrency>> continuation);

    @NotNull
    kotlinx.coroutines.flow.Flow<PreferredCurrency> getPreferredCurrencyFlow();

    Object savePreferredCurrencyList(@NotNull List<PreferredCurrency> list, @NotNull Continuation<? super Unit> continuation);

    Object setPreferredCurrency(@NotNull String currency, @NotNull Continuation<? super Unit> continuation);
}
