/*
 * Suspend-style limit queries: each method takes a continuation and returns either its result or
 * the coroutine suspension marker.
 */
package app.recognition.limits;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public interface RecognitionLimitsInteractor {

    Object getLimitsFor(long id, @NotNull Continuation<? super kotlin.Unit> muTask);

    Object canMakeNewRecognition(@NotNull Continuation<? super Boolean> continuation);
}
