/*
 * Holds the paused state of the billing service's product-details coroutine. Two working values, a
 * List and a String, are kept in fields so they survive the suspension. invokeSuspend stores the
 * resumed value, flags label and re-enters queryProductDetails with this object so it continues
 * after the suspension.
 */
package billing2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.core.billing.google.GoogleBillingService", f = "GoogleBillingService.kt", l = 284, m = "queryProductDetails")
public final class QueryProductDetailsContinuation extends ContinuationImpl {
	public Object result;
	public int label;

	/**
	 * Kept across the suspension together with L$1.
	 */
	public List L$0;

	public String L$1;
	public final GoogleBillingService service;

	public QueryProductDetailsContinuation(GoogleBillingService service, ContinuationImpl continuation) {
		super(continuation);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(@NotNull Object result) {
		this.result = result;
		// Sign bit marks the continuation as resumed for the state machine
		this.label |= Integer.MIN_VALUE;
		return service.queryProductDetails(null, null, this);
	}
}
