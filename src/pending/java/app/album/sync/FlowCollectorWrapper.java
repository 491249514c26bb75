/*
 * Wraps an upstream Flow and, on collect, routes its values to the downstream collector through
 * one of two adapters chosen by kind. Either branch returns Unit when the upstream finishes
 * without suspending and passes the suspended marker up otherwise, so the wrapper acts as an
 * ordinary suspend call.
 */
package app.album.sync;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import app.launch.PremiumStateFilter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollectorWrapper implements Flow {
    /**
     * kind is fixed at construction: 0 selects AllCollectionsCollector, and any other value
     * selects PremiumStateFilter.
     */
    public final int kind;
    public final Flow upstream;

    public FlowCollectorWrapper(Flow flow, int i) {
        this.kind = i;
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                AllCollectionsCollector allCollectionsCollector = new AllCollectionsCollector<>(flowCollector);
                Object result = this.upstream.collect(allCollectionsCollector, continuation);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            default: {
                PremiumStateFilter premiumStateFilter = new PremiumStateFilter<>(flowCollector);
                // Nonzero kind requires upstream to be a StateFlow, or this cast throws
                // ClassCastException.
                Object result = ((kotlinx.coroutines.flow.StateFlow) this.upstream).collect(premiumStateFilter, continuation);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
        }
    }
}
