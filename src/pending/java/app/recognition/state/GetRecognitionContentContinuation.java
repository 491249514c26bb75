package app.recognition.state;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import le.o_2;

import org.jetbrains.annotations.NotNull;

import kotlin.qe.c_2;
import kotlin.qe.e_2;

/**
 * Saves the locals of getRecognitionContent across its suspension points so the call can resume.
 */
@e_2(c = "coin.identifier.features.identification.data.interactor.recognition.CoinRecognitionInteractorImpl", f = "CoinRecognitionInteractorImpl.kt", l = {100, 104, 105}, m = "getRecognitionContent-BWLJW6A")
public final class GetRecognitionContentContinuation extends c_2 {

    public long deadline;

    public Object image;

    public Object request;

    public Object result;

    public int resumeState;

    public long startTime;
    public final CoinRecognitionInteractorImpl interactor;

    public GetRecognitionContentContinuation(CoinRecognitionInteractorImpl recognitionInteractorImpl, c_2 continuation) {
        super(continuation);
        this.interactor = recognitionInteractorImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Flags the call as a resumption of this continuation.
        this.resumeState |= Integer.MIN_VALUE;
        // Re-enters with dummy arguments; on resumption the method reads its state from this
        // object.
        Object recognitionContent = CoinRecognitionInteractorImpl.getRecognitionContent(this.interactor, null, 0L, 0L, this);
        // Suspension is returned as is; a finished value is wrapped in o_2.
        return recognitionContent == CoroutineSingletons.COROUTINE_SUSPENDED ? recognitionContent : new o_2<>(recognitionContent);
    }
}
