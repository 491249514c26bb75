/*
 * Continuation that resumes checkCurrencyRatesNeedToUpdate on the repository after a suspension.
 */
package app.currency.repository;

import continuations.ContinuationBase;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import core.Result;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.currency.data.repository.PreferredCurrencyRepositoryImpl", f = "PreferredCurrencyRepositoryImpl.kt", l = {22}, m = "checkCurrencyRatesNeedToUpdate-gIAlu-s")
public final class CheckCurrencyRatesContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final PreferredCurrencyRepositoryImpl repository;

    public CheckCurrencyRatesContinuation(PreferredCurrencyRepositoryImpl repository, ContinuationBase $completion) {
        super($completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Sets the sign bit of label before re-entering and keeps the lower bits, e.g. label 1
        // becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        // Each resume calls back with force false.
        Object object = this.repository.checkCurrencyRatesNeedToUpdate(false, this);
        // The suspension marker is passed through unchanged; any other value is wrapped in
        // core.Result.
        return object == CoroutineSingletons.COROUTINE_SUSPENDED ? object : new Result<>(object);
    }
}
