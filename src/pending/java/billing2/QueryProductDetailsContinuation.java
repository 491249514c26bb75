package billing2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.qe.c_2;
import kotlin.qe.e_2;

/**
 * Continuation for queryProductDetails; L$0 and L$1 keep its locals across the suspension point so
 * the re-entered call can restore them.
 */
@e_2(c = "coin.identifier.core.billing.google.GoogleBillingService", f = "GoogleBillingService.kt", l = 284, m = "queryProductDetails")
public final class QueryProductDetailsContinuation extends c_2 {
	public Object result;
	public int label;

	public List L$0;

	public String L$1;
	public final GoogleBillingService service;

	public QueryProductDetailsContinuation(GoogleBillingService service, c_2 continuation) {
		super(continuation);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(@NotNull Object result) {
		this.result = result;
		// Sign bit marks the continuation as resumed for the state machine
		this.label |= Integer.MIN_VALUE;
		// Re-enters queryProductDetails with this object so it continues from label.
		return GoogleBillingService.queryProductDetails(service, null, null, this);
	}
}
