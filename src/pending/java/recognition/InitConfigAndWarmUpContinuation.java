/*
 * Resume state for the repository's initConfigAndWarmUp. label records the step to continue from,
 * and result holds the value the last awaited call produced.
 */
package recognition;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.identification.data.repository.recognition.CoinRecognitionRepositoryImpl", f = "CoinRecognitionRepositoryImpl.kt", l = {213, 223}, m = "initConfigAndWarmUp")
public final class InitConfigAndWarmUpContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final RecognitionRepositoryImpl repository;

    public InitConfigAndWarmUpContinuation(RecognitionRepositoryImpl recognitionRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.repository = recognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The repository's return value, including the suspended marker, is returned unchanged.
        return this.repository.initConfigAndWarmUp(null, null, this);
    }
}
