package app.recognition.state;

import app.speedtest.model.TrackingTimestamp;

import Gf.s0_2;

import Jf.a0_2;
import Jf.m0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks a recognition run: a count, a result flow, and a tracking state that can be reset.
 */
public interface RecognitionSession {

    @NotNull
    m0_2<Integer> getCount();

    @NotNull
    a0_2 getResultFlow();

    s0_2 launchRecognition(long startTime, long deadline);

    @NotNull
    TrackingTimestamp getState();

    void setState(@NotNull TrackingTimestamp state);

    void reset();

}
