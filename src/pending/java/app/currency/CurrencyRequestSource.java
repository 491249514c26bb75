package app.currency;

import app.currency.repository.CheckRatesUpdateCoroutine;

import org.jetbrains.annotations.NotNull;

/**
 * Results are Object because a call may return the suspension marker instead of data.
 */
public interface CurrencyRequestSource {
    Object fetchCurrencyRates(@NotNull CheckRatesUpdateCoroutine checkRatesUpdateCoroutine);

    Object fetchCurrencyRateAt(long time, @NotNull CheckRatesUpdateCoroutine checkRatesUpdateCoroutine);
}
