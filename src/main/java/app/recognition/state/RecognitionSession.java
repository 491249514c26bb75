/*
 * Describes a recognition run that is started as a coroutine Job bounded by a start time and a
 * deadline, observed through state flows for a count and results, and carrying a tracking state
 * that callers can read, replace or reset.
 */
package app.recognition.state;

import app.speedtest.model.TrackingTimestamp;

import kotlinx.coroutines.Job;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface RecognitionSession {

    @NotNull
    StateFlow<Integer> getCount();

    @NotNull
    StateFlow getResultFlow();

    /**
     * Returns the Job of the launched run, so callers can cancel or join it like any coroutine
     * Job.
     */
    Job launchRecognition(long startTime, long deadline);

    @NotNull
    TrackingTimestamp getState();

    void setState(@NotNull TrackingTimestamp state);

    void reset();

}
