/*
 * Resume point for the repository's config loading. It keeps the step label and the value
 * delivered on resume, and calls requestConfig again with itself when invokeSuspend runs.
 */
package recognition;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.identification.data.repository.recognition.CoinRecognitionRepositoryImpl", f = "CoinRecognitionRepositoryImpl.kt", l = {232}, m = "loadConfig")
public final class LoadConfigContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final RecognitionRepositoryImpl repository;

    public LoadConfigContinuation(RecognitionRepositoryImpl recognitionRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.repository = recognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The three other arguments are null, so only this continuation carries state into the
        // call.
        return this.repository.requestConfig(null, null, null, this);
    }
}
