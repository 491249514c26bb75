package app.currency;

import java.io.Serializable;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending methods return Object, which may be the coroutine suspension marker rather than the
 * value.
 */
public interface PreferredCurrencyLocalDataSource {

    Object getPreferredCurrency(@NotNull ContinuationImpl continuation);

    Serializable getPreferredCurrencyList(@NotNull ContinuationImpl continuation);

    /**
     * The flow is returned directly, without a continuation, and is never null.
     */
    @NotNull
    TransformingFlow getPreferredCurrencyFlow();

    Object savePreferredCurrencyList(@NotNull List list, @NotNull ContinuationImpl continuation);

    Object setPreferredCurrency(@NotNull String currency, @NotNull ContinuationImpl continuation);
}
