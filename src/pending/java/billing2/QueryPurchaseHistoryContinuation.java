package billing2;

import org.jetbrains.annotations.NotNull;

import kotlin.qe.c_2;
import kotlin.qe.e_2;

/**
 * Continuation for queryPurchaseHistory, which has a single suspension point.
 */
@e_2(c = "coin.identifier.core.billing.google.GoogleBillingService", f = "GoogleBillingService.kt", l = 255, m = "queryPurchaseHistory")
public final class QueryPurchaseHistoryContinuation extends c_2 {
    public Object result;
    public int label;
    public final GoogleBillingService service;

    public QueryPurchaseHistoryContinuation(GoogleBillingService googleBillingService, c_2 continuation) {
        super(continuation);

        this.service = googleBillingService;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks a resume rather than a fresh call; the lower bits keep the state.
        this.label = this.label | Integer.MIN_VALUE;
        // Re-enters queryPurchaseHistory with this object so it continues where it suspended.
        return GoogleBillingService.queryPurchaseHistory(this.service, this);
    }
}
