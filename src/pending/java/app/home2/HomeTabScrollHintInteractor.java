package app.home2;

import app.coroutines.frames.ContinuationFrame;
import app.home.OnScrollAnimationHintShownAction;
import app.streams.StateStream;

import org.jetbrains.annotations.NotNull;

/**
 * Home tab scroll hint state: observeHint streams it and updateState applies a shown action.
 */
public interface HomeTabScrollHintInteractor {
    @NotNull
    StateStream observeHint();

    Object updateState(@NotNull OnScrollAnimationHintShownAction action);

    Object checkShowingHint(@NotNull ContinuationFrame continuation);
}
