/*
 * Wraps an upstream Flow and, on collect, routes its values through a collector chosen by index
 * before they reach downstream.
 */
package app.currency.repository;

import coroutines.Continuation;

import flow.Flow;
import flow.FlowCollector;

import app.recognition.history.HistoryRecordCollector;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class TransformingFlow implements Flow {

    public final Flow flow;
    public final int index;

    public TransformingFlow(Flow flow, int index) {
        this.index = index;
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector downstream, Continuation continuation) {

        // Index 0 uses MappingCollector, and every other index uses HistoryRecordCollector. Either
        // way, the result is the suspension marker if upstream suspended, and Unit otherwise.
        switch (this.index) {
            case 0:
                Object object = flow.collect(new MappingCollector(downstream), continuation);
                return object == CoroutineSingletons.COROUTINE_SUSPENDED ? object : Unit.INSTANCE;
        }

        Object object = flow.collect(new HistoryRecordCollector(downstream), continuation);
        return object == CoroutineSingletons.COROUTINE_SUSPENDED ? object : Unit.INSTANCE;
    }
}
