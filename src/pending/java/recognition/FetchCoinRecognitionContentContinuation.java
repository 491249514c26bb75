/*
 * Holds the paused state of the repository's recognition-content fetch. On resume it calls
 * RecognitionRepositoryImpl.fetchRecognitionItems again with itself. Unlike
 * InitConfigAndSpeedTestContinuation, it wraps a finished value in le.o_2 before handing it back.
 */
package recognition;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.identification.data.repository.recognition.CoinRecognitionRepositoryImpl", f = "CoinRecognitionRepositoryImpl.kt", l = {173}, m = "fetchCoinRecognitionContent-yxL6bBk")
public final class FetchCoinRecognitionContentContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final RecognitionRepositoryImpl repository;

    public FetchCoinRecognitionContentContinuation(RecognitionRepositoryImpl recognitionRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.repository = recognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchRecognitionItems = RecognitionRepositoryImpl.fetchRecognitionItems(this.repository, null, null, false, null, this);
        // COROUTINE_SUSPENDED is returned unchanged so the caller suspends too. Only a finished
        // value is wrapped.
        return fetchRecognitionItems == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchRecognitionItems : new le.o_2<>(fetchRecognitionItems);
    }
}
