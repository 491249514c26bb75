/*
 * Suspending contract for recognition limits: one call yields an Integer, the other records taking
 * a free recognition at a timestamp.
 */
package app.recognition.storage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface RecognitionLimitsRepository {

    Object getRecognitionLimits(@NotNull Continuation<? super Integer> $completion);

    Object takeFreeRecognition(long timestamp, @NotNull Continuation<? super Unit> $completion);

}
