package app.subscription.ui;

import app.main.FilterCollector2;
import app.talrifen.MappedContentByIdFlow;

import Jf.a0_2;
import Jf.f_2;
import Jf.g_2;
import Jf.n0;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import oe.b_2;

/**
 * One adapter for three flow shapes; kind picks how the downstream collector is wrapped.
 */
public final class FlowCollectorAdapter implements f_2 {
    public final f_2 delegate;
    // Selects which collector wraps the downstream collector.
    public final int kind;

    @Override
    public final Object a(g_2 flowCollector, b_2 continuation) {
        switch (kind) {
            case 0 -> {
                // Kind 0 needs an a0_2 delegate; its field a is collected.
                Object result = ((a0_2) delegate).a.a(new MappingCollector<>(flowCollector), continuation);
                // Only the suspension marker is passed on; any completed result becomes Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1 -> {
                Object stateResult = ((n0) delegate).a(new FilterCollector2<>(flowCollector), continuation);
                return stateResult == CoroutineSingletons.COROUTINE_SUSPENDED ? stateResult : Unit.INSTANCE;
            }
            default -> {
                Object mappedResult = delegate.a(new MappedContentByIdFlow<>(flowCollector), continuation);
                return mappedResult == CoroutineSingletons.COROUTINE_SUSPENDED ? mappedResult : Unit.INSTANCE;
            }
        }
    }

    public FlowCollectorAdapter(f_2 flow, int i) {
        this.kind = i;
        this.delegate = flow;
    }
}
