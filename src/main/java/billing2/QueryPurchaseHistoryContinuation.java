/*
 * Holds the paused state of the billing service's purchase-history coroutine: invokeSuspend stores
 * the resumed value in result, sets the sign bit of label to mark a resume and calls
 * queryPurchaseHistory again with this object so it continues from its saved step.
 */
package billing2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.core.billing.google.GoogleBillingService", f = "GoogleBillingService.kt", l = 255, m = "queryPurchaseHistory")
public final class QueryPurchaseHistoryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final GoogleBillingService service;

    public QueryPurchaseHistoryContinuation(GoogleBillingService googleBillingService, ContinuationImpl continuation) {
        super(continuation);

        this.service = googleBillingService;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sign bit marks a resume while the step bits stay intact.
        this.label = this.label | Integer.MIN_VALUE;
        return this.service.queryPurchaseHistory(this);
    }
}
