/*
 * Continuation for PreferredCurrencyLocalDataSourceImpl.savePreferredCurrencyList: L$0 keeps a
 * list across suspensions, label records the step to resume at, and result holds the value the
 * method resumes with.
 */
package app.currency;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.currency.data.datasource.local.PreferredCurrencyLocalDataSourceImpl", f = "PreferredCurrencyLocalDataSourceImpl.kt", l = {41, 46, 48}, m = "savePreferredCurrencyList")
public final class SavePreferredCurrencyListContinuation extends ContinuationImpl {
    public List L$0;
    public int label;
    public Object result;
    public final PreferredCurrencyLocalDataSourceImpl this$0;

    public SavePreferredCurrencyListContinuation(PreferredCurrencyLocalDataSourceImpl dataSourceImpl, ContinuationImpl completion) {
        super(completion);
        this.this$0 = dataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so the method uses this continuation's saved state instead
        // of treating the call as new.
        this.label |= Integer.MIN_VALUE;
        // Re-enters savePreferredCurrencyList with this continuation, which carries label, result
        // and the saved list in L$0; the list argument passed here is null.
        return this.this$0.savePreferredCurrencyList(null, this);
    }
}
