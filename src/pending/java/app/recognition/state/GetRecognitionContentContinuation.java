/*
 * Kotlin coroutine continuation for CoinRecognitionInteractorImpl.getRecognitionContent. Its
 * fields keep the image, request, start time and deadline of one call alive while the call is
 * suspended. invokeSuspend runs on each resumption and re-enters the static getRecognitionContent
 * with this object, so the function carries on from the point stored in resumeState.
 */
package app.recognition.state;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.identification.data.interactor.recognition.CoinRecognitionInteractorImpl", f = "CoinRecognitionInteractorImpl.kt", l = {100, 104, 105}, m = "getRecognitionContent-BWLJW6A")
public final class GetRecognitionContentContinuation extends ContinuationImpl {

    public long deadline;

    public Object image;

    public Object request;

    // Value or failure delivered by the step that this call last suspended on; it is set before
    // re-entry so the function can read it.
    public Object result;

    // The low bits hold the resume point inside getRecognitionContent, and the sign bit, set in
    // invokeSuspend, marks a resumption rather than a fresh call.
    public int resumeState;

    public long startTime;
    public final CoinRecognitionInteractorImpl interactor;

    // The caller's continuation is passed up, so that caller receives the final value once
    // getRecognitionContent completes.
    public GetRecognitionContentContinuation(CoinRecognitionInteractorImpl recognitionInteractorImpl, ContinuationImpl continuation) {
        super(continuation);
        this.interactor = recognitionInteractorImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Flags the call as a resumption of this continuation.
        this.resumeState |= Integer.MIN_VALUE;
        // Re-enters getRecognitionContent through its static form, passing this continuation so
        // the function finds its saved fields.
        Object recognitionContent = CoinRecognitionInteractorImpl.getRecognitionContent(this.interactor, null, 0L, 0L, this);
        // Suspension is returned as is; a finished value is wrapped in Result.
        return recognitionContent == CoroutineSingletons.COROUTINE_SUSPENDED ? recognitionContent : new Result<>(recognitionContent);
    }
}
