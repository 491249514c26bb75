/*
 * Resume state for uploading one coin side image for recognition, which calls
 * RecognitionRepositoryImpl.uploadCoinImage again. Besides label and result, it keeps typed slots
 * for the RecognitionConfig, the CompressedImage, the session TrackingTimestamp and the
 * CoinSideImage, so those values last through a suspension of the upload.
 */
package recognition;

import app.speedtest.model.CoinSideImage;
import app.speedtest.model.CompressedImage;
import app.speedtest.model.TrackingTimestamp;

import coin.identifier.features.identification.data.model.RecognitionConfig;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.identification.data.repository.recognition.CoinRecognitionRepositoryImpl", f = "CoinRecognitionRepositoryImpl.kt", l = {109, 111}, m = "uploadCoinSideImageForRecognition-yxL6bBk")
public final class UploadCoinSideImageContinuation extends ContinuationImpl {
    public RecognitionConfig config;
    public CompressedImage imageData;
    public int label;
    public TrackingTimestamp session;
    public CoinSideImage sideImage;
    public Object result;
    public final RecognitionRepositoryImpl repository;

    public UploadCoinSideImageContinuation(RecognitionRepositoryImpl recognitionRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.repository = recognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // A static call with the repository first and this continuation last. The four middle
        // arguments are null.
        Object uploadCoinImage = RecognitionRepositoryImpl.uploadCoinImage(this.repository, null, null, null, null, this);
        // A finished upload result is wrapped in le.o_2. The suspended marker is not.
        return uploadCoinImage == CoroutineSingletons.COROUTINE_SUSPENDED ? uploadCoinImage : new le.o_2<>(uploadCoinImage);
    }
}
