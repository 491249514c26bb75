package app.recognition.storage;

import app.recognition.limits.CanMakeNewRecognitionContinuation;

import org.jetbrains.annotations.NotNull;

public interface RecognitionLimitsRepository {

    Object getRecognitionLimits(@NotNull CanMakeNewRecognitionContinuation $completion);

    /**
     * timestamp identifies the recognition being taken.
     */
    Object takeFreeRecognition(long timestamp, @NotNull TakeFreeRecognitionContinuation $completion);

}
