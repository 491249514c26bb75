/*
 * Suspending currency-rate fetches seen from Java: each returns a result or the suspension marker,
 * and resumes with a Long or with Unit.
 */
package app.currency;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface CurrencyRequestSource {
    Object fetchCurrencyRates(@NotNull Continuation<? super Long> checkRatesUpdateCoroutine);

    Object fetchCurrencyRateAt(long time, @NotNull Continuation<? super Unit> checkRatesUpdateCoroutine);
}
