/*
 * Flow that forwards collection to its upstream flow after wrapping the downstream collector: mode
 * 0 uses PreferredCurrencyFlowMapper and any other mode uses MappingCollector. A new wrapper is
 * made on every collect call.
 */
package app.currency;

import flows.MappingCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Wraps an upstream flow; the mode selects which collector wraps the downstream collector.
 */
public final class TransformingFlow implements Flow {
    public final int mode;
    public final Flow upstream;

    public TransformingFlow(Flow upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        if (this.mode != 0) {
            MappingCollector mappingCollector = new MappingCollector<>(collector);
            Object b2 = this.upstream.collect(mappingCollector, continuation);
            // Upstream collection either suspends, and the marker is returned unchanged so the
            // caller suspends too, or it finishes, and Unit is returned whatever upstream gave
            // back.
            if (b2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                b2 = Unit.INSTANCE;
            }
            return b2;
        }
        PreferredCurrencyFlowMapper mapper = new PreferredCurrencyFlowMapper<>(collector);
        Object b2 = this.upstream.collect(mapper, continuation);
        if (b2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
            b2 = Unit.INSTANCE;
        }
        return b2;
    }
}
