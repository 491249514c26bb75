/*
 * Resume state for RecognitionRepositoryImpl.reportImageUpload. Besides label and result, it has
 * one untyped slot, L$0, for a value kept across a suspension.
 */
package recognition;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.identification.data.repository.recognition.CoinRecognitionRepositoryImpl", f = "CoinRecognitionRepositoryImpl.kt", l = {196, 197}, m = "loadImageForMetrics")
public final class LoadImageForMetricsContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public Object result;
    public final RecognitionRepositoryImpl repository;

    public LoadImageForMetricsContinuation(RecognitionRepositoryImpl recognitionRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.repository = recognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // A static call with the repository passed first. Its result is returned unchanged,
        // suspended marker included.
        return RecognitionRepositoryImpl.reportImageUpload(this.repository, null, null, this);
    }
}
