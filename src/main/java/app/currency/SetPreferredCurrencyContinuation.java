/*
 * Continuation for PreferredCurrencyLocalDataSourceImpl.setPreferredCurrency: L$0 keeps a string
 * across suspensions, while label and result track the step and the resumed value.
 */
package app.currency;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.currency.data.datasource.local.PreferredCurrencyLocalDataSourceImpl", f = "PreferredCurrencyLocalDataSourceImpl.kt", l = {23, 31}, m = "setPreferredCurrency")
public final class SetPreferredCurrencyContinuation extends ContinuationImpl {
    public String L$0;
    public int label;
    public Object result;
    public final PreferredCurrencyLocalDataSourceImpl this$0;

    public SetPreferredCurrencyContinuation(PreferredCurrencyLocalDataSourceImpl dataSourceImpl, ContinuationImpl completion) {
        super(completion);
        this.this$0 = dataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Flagging the sign bit marks this as a resume, so setPreferredCurrency picks up its
        // stored step and value.
        this.label |= Integer.MIN_VALUE;
        // The currency argument passed is null; the call relies on this continuation, whose L$0
        // field holds the saved string.
        return this.this$0.setPreferredCurrency(null, this);
    }
}
