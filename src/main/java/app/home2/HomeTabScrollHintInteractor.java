/*
 * Exposes a Boolean hint state as a StateFlow, which always holds a current value, plus two
 * suspending calls that resume with Unit and Boolean.
 */
package app.home2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface HomeTabScrollHintInteractor {
    @NotNull
    StateFlow<Boolean> observeHint();

    Object updateState(@NotNull Continuation<? super Unit> continuation);

    Object checkShowingHint(@NotNull Continuation<? super Boolean> continuation);
}
