package recognition;

import Jf.a0_2;

import app.speedtest.model.TrackingTimestamp;

import identification.CoinSideUploadContinuation;

import coin.identifier.core.data.model.Lang;

import org.jetbrains.annotations.NotNull;

/**
 * Every method that takes a continuation may return COROUTINE_SUSPENDED and finish later through
 * that continuation.
 */
public interface CoinRecognitionSource {
    Object getRecognitionContent(@NotNull TrackingTimestamp trackingTimestamp, boolean refresh, @NotNull Lang lang, @NotNull qe.c_2 continuation2);

    @NotNull
    a0_2 getScope();

    Object initConfigAndSpeedTest(@NotNull TrackingTimestamp trackingTimestamp, @NotNull qe.c_2 continuation2);

    /**
     * Only a SuspendContinuation is accepted here, not any qe.c_2.
     */
    Object warmUp(@NotNull TrackingTimestamp trackingTimestamp, @NotNull SuspendContinuation suspendContinuation);

    /**
     * This one takes a CoinSideUploadContinuation, not the general continuation type.
     */
    Object prepareCoinSideUpload(@NotNull TrackingTimestamp trackingTimestamp, @NotNull CoinSideUploadContinuation uploadContinuation);

    Object uploadCoinImagesForRecognition(@NotNull TrackingTimestamp trackingTimestamp, long startTime, long endTime, @NotNull qe.c_2 continuation2);
}
