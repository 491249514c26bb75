package app.currency.repository;

import continuations.ContinuationBase;

import settings.SelectCurrencyCodeContinuation;

import org.jetbrains.annotations.NotNull;

/**
 * Suspend-style contract: each Object-returning method takes a continuation and may return the
 * suspension marker instead of a value.
 */
public interface PreferredCurrencyRepository {

    public abstract Object getPreferredCurrency(@NotNull ContinuationBase $completion);

    public abstract Object setPreferredCurrency(@NotNull String code, @NotNull SelectCurrencyCodeContinuation $completion);

    public abstract Object checkCurrencyRatesNeedToUpdate(boolean force, @NotNull ContinuationBase $completion);

    public abstract Object getPreferredCurrencyList(@NotNull ContinuationBase $completion);

    @NotNull
    TransformingFlow preferredCurrencyFlow();
}
