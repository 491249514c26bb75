/*
 * Keeps the paused state of RecognitionRepositoryImpl.initConfigAndSpeedTest between suspensions:
 * the step label, the saved session and the value delivered on resume. When resumed, invokeSuspend
 * stores that value, flags the label and calls the repository method again with itself.
 */
package recognition;

import app.speedtest.model.TrackingTimestamp;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.identification.data.repository.recognition.CoinRecognitionRepositoryImpl", f = "CoinRecognitionRepositoryImpl.kt", l = {60, 62}, m = "initConfigAndSpeedTest")
public final class InitConfigAndSpeedTestContinuation extends ContinuationImpl {
    public int label;
    public TrackingTimestamp session;
    public Object result;
    public final RecognitionRepositoryImpl repository;

    public InitConfigAndSpeedTestContinuation(RecognitionRepositoryImpl recognitionRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.repository = recognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption, while the lower bits still hold
        // the step to continue from.
        this.label |= Integer.MIN_VALUE;
        return this.repository.initConfigAndSpeedTest(null, this);
    }
}
