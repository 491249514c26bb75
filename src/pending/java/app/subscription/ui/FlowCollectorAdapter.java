/*
 * A Flow that, when collected, collects its delegate through a collector chosen by kind that wraps
 * the downstream collector. Kind 0 wraps with MappingCollector over a SharedFlow, kind 1 wraps
 * with FilterCollector2 over a MutableStateFlow, and any other kind wraps with
 * MappedContentByIdFlow over any Flow. Each branch returns the suspension marker unchanged so the
 * caller's coroutine can suspend, and returns Unit once the delegate's collect returns.
 */
package app.subscription.ui;

import app.main.FilterCollector2;
import app.talrifen.MappedContentByIdFlow;

import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

public final class FlowCollectorAdapter implements Flow {
    public final Flow delegate;
    // Selects which collector wraps the downstream collector.
    public final int kind;

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (kind) {
            case 0 -> {
                // Kind 0 needs a SharedFlow delegate; it is collected.
                Object result = ((SharedFlow) delegate).collect(new MappingCollector<>(flowCollector), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1 -> {
                // Kind 1 requires a MutableStateFlow delegate; a delegate of any other type throws
                // ClassCastException at this cast.
                Object stateResult = ((MutableStateFlow) delegate).collect(new FilterCollector2<>(flowCollector), continuation);
                return stateResult == CoroutineSingletons.COROUTINE_SUSPENDED ? stateResult : Unit.INSTANCE;
            }
            default -> {
                // Kinds other than 0 and 1 need no cast, so this branch accepts a delegate of any
                // Flow type.
                Object mappedResult = delegate.collect(new MappedContentByIdFlow<>(flowCollector), continuation);
                return mappedResult == CoroutineSingletons.COROUTINE_SUSPENDED ? mappedResult : Unit.INSTANCE;
            }
        }
    }

    /**
     * The kind is fixed per instance; a delegate that does not match it fails only when collect
     * runs.
     */
    public FlowCollectorAdapter(Flow flow, int i) {
        this.kind = i;
        this.delegate = flow;
    }
}
