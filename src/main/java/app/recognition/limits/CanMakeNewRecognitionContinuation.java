/*
 * Holds the suspended state of the interactor's canMakeNewRecognition call: a label, the last
 * resumed result and a slot for a Count limit. On resume it records the result and calls back into
 * the interactor, passing itself.
 */
package app.recognition.limits;

import app.config.RecognitionLimit;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.identification.data.interactor.recognition.limits.CoinRecognitionLimitsInteractorImpl", f = "CoinRecognitionLimitsInteractorImpl.kt", l = 18, m = "canMakeNewRecognition")
public final class CanMakeNewRecognitionContinuation extends ContinuationImpl {
    public RecognitionLimit.Count limit;
    public int label;
    public final RecognitionLimitsInteractorImpl interactor;
    public Object result;

    public CanMakeNewRecognitionContinuation(RecognitionLimitsInteractorImpl recognitionLimitsInteractor, ContinuationImpl continuation) {
        super(continuation);
        this.interactor = recognitionLimitsInteractor;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sets the top bit of label and keeps the lower bits, so label 1 becomes 0x80000001 before
        // the interactor reads this state again.
        int flags = this.label | Integer.MIN_VALUE;
        this.label = flags;
        return interactor.canMakeNewRecognition(this);
    }
}
