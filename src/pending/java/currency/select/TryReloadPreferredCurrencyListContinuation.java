/*
 * Keeps the suspended state of the static SelectCurrencyViewModel.tryReloadPreferredCurrencyList
 * between suspensions. On resume, invokeSuspend stores the delivered value, sets the sign bit of
 * label and re-enters the function with this frame. On re-entry the function gets null as its
 * second argument and this object as its continuation.
 */
package currency.select;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.currency.ui.SelectCurrencyViewModel", f = "SelectCurrencyViewModel.kt", l = {64, 66}, m = "tryReloadPreferredCurrencyList")
public final class TryReloadPreferredCurrencyListContinuation extends ContinuationImpl {
    // Local values saved across a suspension point and restored when the function resumes.
    public List L$0;
    public Object L$1;
    // Resume state: invokeSuspend sets the sign bit before each re-entry, and the remaining bits
    // select the suspension point.
    public int label;
    public Object result;
    public final SelectCurrencyViewModel this$0;

    public TryReloadPreferredCurrencyListContinuation(SelectCurrencyViewModel selectCurrencyViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = selectCurrencyViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Whatever the function returns, a value or COROUTINE_SUSPENDED, is returned unchanged.
        return SelectCurrencyViewModel.tryReloadPreferredCurrencyList(this.this$0, null, this);
    }
}
