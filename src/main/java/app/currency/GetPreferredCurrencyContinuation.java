/*
 * Continuation that resumes PreferredCurrencyLocalDataSourceImpl.getPreferredCurrency after a
 * suspension, keeping the resumed value in result and the method's progress in label.
 */
package app.currency;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.currency.data.datasource.local.PreferredCurrencyLocalDataSourceImpl", f = "PreferredCurrencyLocalDataSourceImpl.kt", l = 19, m = "getPreferredCurrency")
public final class GetPreferredCurrencyContinuation extends ContinuationImpl {
    public int label;
    public final PreferredCurrencyLocalDataSourceImpl this$0;

    public GetPreferredCurrencyContinuation(PreferredCurrencyLocalDataSourceImpl dataSourceImpl, ContinuationImpl completion) {
        super(completion);
        this.this$0 = dataSourceImpl;
    }

    public Object result;
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit tells getPreferredCurrency that it is being resumed with this
        // existing continuation, so it reads result and label instead of starting a fresh call.
        this.label |= Integer.MIN_VALUE;

        return this.this$0.getPreferredCurrency(this);
    }
}
