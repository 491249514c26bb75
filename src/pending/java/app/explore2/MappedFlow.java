/*
 * Wraps an upstream Flow and collects it through a collector built around the downstream one. That
 * collector is a LatestContentTopCollector when kind is 0 and a ChatMessageCollector for any other
 * kind.
 */
package app.explore2;

import chat.remote.ChatMessageCollector;

import coroutines.Continuation;

import flow.Flow;
import flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MappedFlow implements Flow {

    public final int kind;
    public final Flow upstream;

    public MappedFlow(Flow flow, int i) {
        this.kind = i;
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (kind) {
            case 0:
                Object a = upstream.collect(new LatestContentTopCollector(flowCollector), continuation);
                // COROUTINE_SUSPENDED is passed back unchanged so that the caller suspends as
                // well. A collection that finishes reports Unit instead of upstream's own return
                // value.
                return a != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : a;
            default:
                Object a2 = upstream.collect(new ChatMessageCollector(flowCollector), continuation);
                return a2 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : a2;
        }
    }
}
