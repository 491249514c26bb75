/*
 * Serves as the continuation for UserFeedbackRepositoryImpl.sendFeedback. On resume, it saves the
 * incoming value in result, sets the sign bit of label and calls sendFeedback again with itself as
 * the continuation.
 */
package app.feedback2;

import continuations.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import lang.Result;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.coin_info.data.repository.feedback.UserFeedbackRepositoryImpl", f = "UserFeedbackRepositoryImpl.kt", l = 16, m = "sendUserFeedback-0E7RQCE")
public final class SendUserFeedbackContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final UserFeedbackRepositoryImpl repository;

    public SendUserFeedbackContinuation(UserFeedbackRepositoryImpl userFeedbackRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = userFeedbackRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Only the sign bit of label changes; its lower bits are kept.
        this.label |= Integer.MIN_VALUE;
        Object sendUserFeedback = repository.sendFeedback(0L, null,  this);
        // A finished call's value is wrapped in a lang.Result. COROUTINE_SUSPENDED is returned
        // unwrapped so that the suspension reaches the caller.
        return sendUserFeedback == CoroutineSingletons.COROUTINE_SUSPENDED ? sendUserFeedback : new Result(sendUserFeedback);
    }
}
