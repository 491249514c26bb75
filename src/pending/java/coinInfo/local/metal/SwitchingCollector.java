/*
 * Lets one Flow class act as two wrapper flows, selected by the int given at construction. Every
 * collect call goes straight to the wrapped upstream flow, so each call starts a new collection of
 * it. Only the wrapper around the downstream collector differs between the two kinds.
 */
package coinInfo.local.metal;

import collectors.DownstreamCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SwitchingCollector implements Flow {
    /**
     * 0 selects MappingCollector. Any other value, including a negative one, selects
     * DownstreamCollector.
     */
    public final int collectorType;
    /**
     * Upstream flow that every collect call collects into the chosen wrapper.
     */
    public final Flow $this_unsafeFlow;

    public SwitchingCollector(Flow flow, int i) {
        this.collectorType = i;
        this.$this_unsafeFlow = flow;
    }

    // Wraps the downstream collector according to collectorType and collects the upstream flow into it.
    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.collectorType) {
            case 0: {
                MappingCollector mappingCollector = new MappingCollector<>(collector);
                Object collected = this.$this_unsafeFlow.collect(mappingCollector, continuation);
                // Any result other than COROUTINE_SUSPENDED means upstream finished, so Unit is
                // returned in its place. The suspended marker has to pass through unchanged so
                // that the caller suspends too.
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
            default: {
                DownstreamCollector downstreamCollector = new DownstreamCollector<>(collector);
                Object collected = this.$this_unsafeFlow.collect(downstreamCollector, continuation);
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
        }
    }
}
