/*
 * Resume state for RecognitionRepositoryImpl.getRecognitionContent, whose Java signature ends in a
 * Continuation, as in CoinRecognitionSource. invokeSuspend saves the resumed value in result,
 * flags label, and calls the method again with false, nulls and itself.
 */
package recognition;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.identification.data.repository.recognition.CoinRecognitionRepositoryImpl", f = "CoinRecognitionRepositoryImpl.kt", l = {126}, m = "getRecognitionContent-BWLJW6A")
public final class GetRecognitionContentContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final RecognitionRepositoryImpl repository;

    public GetRecognitionContentContinuation(RecognitionRepositoryImpl recognitionRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.repository = recognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object recognitionContent = this.repository.getRecognitionContent(null, false, null, this);
        // A finished value comes back wrapped in a new le.o_2. The suspended marker is passed
        // through unwrapped.
        return recognitionContent == CoroutineSingletons.COROUTINE_SUSPENDED ? recognitionContent : new le.o_2<>(recognitionContent);
    }
}
