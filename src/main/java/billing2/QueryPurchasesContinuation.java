/*
 * Holds the paused state of the billing service's queryPurchases coroutine, which has two
 * suspension points: invokeSuspend stores the resumed value, flags label as resuming and re-enters
 * queryPurchases with this object, which picks its next step from label.
 */
package billing2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.core.billing.google.GoogleBillingService", f = "GoogleBillingService.kt", l = {97, 103}, m = "queryPurchases")
public final class QueryPurchasesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final GoogleBillingService service;

    public QueryPurchasesContinuation(GoogleBillingService googleBillingService, ContinuationImpl continuation) {
        super(continuation);

        this.service = googleBillingService;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        return this.service.queryPurchases(this);
    }
}
