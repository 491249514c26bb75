/*
 * Continuation that re-enters PreferredCurrencyLocalDataSourceImpl.getPreferredCurrencyList once a
 * suspension ends, carrying the resumed value in result and the current step in label.
 */
package app.currency;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.currency.data.datasource.local.PreferredCurrencyLocalDataSourceImpl", f = "PreferredCurrencyLocalDataSourceImpl.kt", l = 36, m = "getPreferredCurrencyList")
public final class GetPreferredCurrencyListContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final PreferredCurrencyLocalDataSourceImpl this$0;

    public GetPreferredCurrencyListContinuation(PreferredCurrencyLocalDataSourceImpl dataSourceImpl, ContinuationImpl completion) {
        super(completion);
        this.this$0 = dataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The high bit marks this object as a resuming continuation, so getPreferredCurrencyList
        // continues from its saved label rather than allocating a new continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPreferredCurrencyList(this);
    }
}
