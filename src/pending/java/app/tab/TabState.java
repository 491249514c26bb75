package app.tab;

import coin.identifier.app.data.interactor.main.TabAction;
import coin.identifier.app.data.interactor.main.TabSubAction;

import flow.FlowKt;
import flow.MutableStateFlow;
import flow.StateFlow;
import flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

public final class TabState {

    @NotNull
    public final MutableStateFlow actionState = StateFlowKt.MutableStateFlow(new TabEvent.Open(TabAction.NONE));
    @NotNull
    public final StateFlow actions = FlowKt.asFlow(actionState);

    @NotNull
    public final MutableStateFlow subActionState = StateFlowKt.MutableStateFlow(TabSubAction.NONE);
    @NotNull
    public final StateFlow subActions = FlowKt.asFlow(subActionState);

    /**
     * Sets the tab to MY_COINS, then the sub-action to EXPLORE. The two flows change one after the
     * other, so a collector may briefly see the new tab with the old sub-action.
     */
    public final void selectMyCoins() {
        // Retry until each value is swapped atomically.
        MutableStateFlow state;
        Object current;
        // compareAndSet fails if another thread changed the value between the read and the swap,
        // so the value is read again.
        do {
            state = actionState;
            current = state.getValue();
        } while (!state.compareAndSet(current, new TabEvent.Open(TabAction.MY_COINS)));
        MutableStateFlow subState;
        Object currentSub;
        do {
            subState = subActionState;
            currentSub = subState.getValue();
        } while (!subState.compareAndSet(currentSub, TabSubAction.EXPLORE));
    }

}
