package app.tab;

import coin.identifier.app.data.interactor.main.TabAction;
import coin.identifier.app.data.interactor.main.TabSubAction;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

public final class TabState {

    @NotNull
    public final MutableStateFlow<TabEvent> actionState = StateFlowKt.MutableStateFlow(new TabEvent.Open(TabAction.NONE));
    @NotNull
    public final StateFlow<TabEvent> actions = FlowKt.asStateFlow(actionState);

    @NotNull
    public final MutableStateFlow<TabSubAction> subActionState = StateFlowKt.MutableStateFlow(TabSubAction.NONE);
    @NotNull
    public final StateFlow<TabSubAction> subActions = FlowKt.asStateFlow(subActionState);

    /**
     * Sets the tab to MY_COINS, then the sub-action to EXPLORE. The two flows change one after the
     * other, so a collector may briefly see the new tab with the old sub-action.
     */
    public final void selectMyCoins() {
        // Retry until each value is swapped atomically.
        MutableStateFlow<TabEvent> state;
        TabEvent current;
        // compareAndSet fails if another thread changed the value between the read and the swap,
        // so the value is read again.
        do {
            state = actionState;
            current = state.getValue();
        } while (!state.compareAndSet(current, new TabEvent.Open(TabAction.MY_COINS)));
        MutableStateFlow<TabSubAction> subState;
        TabSubAction currentSub;
        do {
            subState = subActionState;
            currentSub = subState.getValue();
        } while (!subState.compareAndSet(currentSub, TabSubAction.EXPLORE));
    }

    // The names the screens call this holder's members by.

    /** The pending tab request (MainViewModel maps its Open events to a tab). */
    @NotNull
    public final StateFlow<TabEvent> getState() {
        return actions;
    }

    /** Set by the main screen once it applied a request. */
    @NotNull
    public final MutableStateFlow<TabEvent> getTabEvent() {
        return actionState;
    }

    /** Opens the explore page of the My coins tab. */
    public final void openExplore() {
        selectMyCoins();
    }

    /** Opens the explore page of the My coins tab (from the home tab's read-more). */
    public final void openExploreTab() {
        selectMyCoins();
    }

    /** A deep link to explore content: the explore page is opened under the content. */
    public final void markRequestCareerOrder() {
        selectMyCoins();
    }

    /** Opens the tab of [action]. */
    public final void open(@NotNull TabAction action) {
        actionState.setValue(new TabEvent.Open(action));
    }

}
