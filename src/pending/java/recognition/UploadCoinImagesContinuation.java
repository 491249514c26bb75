/*
 * Resume state for the repository's uploadCoinImagesForRecognition, which takes a session, two
 * long times and a Continuation of Result, as in CoinRecognitionSource. On resume it calls the
 * method again with null, zero times and itself.
 */
package recognition;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.identification.data.repository.recognition.CoinRecognitionRepositoryImpl", f = "CoinRecognitionRepositoryImpl.kt", l = {66}, m = "uploadCoinImagesForRecognition-BWLJW6A")
public final class UploadCoinImagesContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final RecognitionRepositoryImpl repository;

    public UploadCoinImagesContinuation(RecognitionRepositoryImpl recognitionRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.repository = recognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object uploadResult = this.repository.uploadCoinImagesForRecognition(null, 0L, 0L, this);
        // Returns the suspended marker as is. Any other value is wrapped in a new le.o_2.
        return uploadResult == CoroutineSingletons.COROUTINE_SUSPENDED ? uploadResult : new le.o_2<>(uploadResult);
    }
}
