/*
 * Declares the recognition operations as Kotlin suspend functions in their Java form. Each takes a
 * TrackingTimestamp and a trailing Continuation, and returns Object, which holds either the result
 * or the coroutine-suspended marker. getScope exposes an integer StateFlow that callers can
 * observe.
 */
package recognition;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

import app.speedtest.model.RecognitionContent;
import app.speedtest.model.TrackingTimestamp;


import coin.identifier.core.data.model.Lang;

import org.jetbrains.annotations.NotNull;

public interface CoinRecognitionSource {
    /**
     * The kotlin Result wrapper carries either the RecognitionContent or a failure, so errors come
     * back as values.
     */
    Object getRecognitionContent(@NotNull TrackingTimestamp trackingTimestamp, boolean refresh, @NotNull Lang lang, @NotNull Continuation<? super Result<RecognitionContent>> continuation2);

    @NotNull
    StateFlow<Integer> getScope();

    Object initConfigAndSpeedTest(@NotNull TrackingTimestamp trackingTimestamp, @NotNull Continuation<? super Unit> continuation2);

    /**
     * Only a SuspendContinuation is accepted here, not any Continuation.
     */
    Object warmUp(@NotNull TrackingTimestamp trackingTimestamp, @NotNull Continuation<? super Unit> suspendContinuation);

    Object prepareCoinSideUpload(@NotNull TrackingTimestamp trackingTimestamp, @NotNull Continuation<? super Unit> uploadContinuation);

    Object uploadCoinImagesForRecognition(@NotNull TrackingTimestamp trackingTimestamp, long startTime, long endTime, @NotNull Continuation<? super Result<Unit>> continuation2);
}
