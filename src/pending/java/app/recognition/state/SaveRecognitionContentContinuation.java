/*
 * Kotlin coroutine continuation for CoinRecognitionInteractorImpl.saveRecognitionContent. While
 * the call is suspended it keeps that call's session, tracking state, times, source items, the
 * iterator over them and the items saved so far. invokeSuspend re-enters saveRecognitionContent
 * with this object after each resumption, so a pass over the items can continue where it stopped.
 */
package app.recognition.state;

import app.speedtest.model.RecognitionContent;
import app.speedtest.model.TrackingTimestamp;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.identification.data.interactor.recognition.CoinRecognitionInteractorImpl", f = "CoinRecognitionInteractorImpl.kt", l = {123, 126, 129, 131}, m = "saveRecognitionContent")
public final class SaveRecognitionContentContinuation extends ContinuationImpl {

    public long endTime;

    // Position in the item walk, kept across suspension so already processed items are not visited
    // again after a resumption.
    public Iterator iterator;

    public Object result;

    // The low bits hold the resume point, and the sign bit, set in invokeSuspend, marks the call
    // as a resumption.
    public int resumeState;

    // Items collected so far during the walk; they survive each suspension because they are held
    // here and not on the stack.
    public Collection savedItems;

    public RecognitionContent session;

    public long startTime;

    public Collection items;

    public TrackingTimestamp state;
    public final CoinRecognitionInteractorImpl interactor;

    public SaveRecognitionContentContinuation(CoinRecognitionInteractorImpl recognitionInteractorImpl, ContinuationImpl continuation) {
        super(continuation);
        this.interactor = recognitionInteractorImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Flags the call as a resumption of this continuation.
        this.resumeState |= Integer.MIN_VALUE;
        // Returns whatever saveRecognitionContent yields, the suspension marker included, without
        // wrapping it in Result.
        return this.interactor.saveRecognitionContent(null, null, 0L, 0L, this);
    }
}
