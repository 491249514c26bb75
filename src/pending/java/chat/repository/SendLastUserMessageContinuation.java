/*
 * Carries a suspended repository call: on resume it stores the incoming outcome, flags label,
 * calls updateTitle again with itself as the continuation, and wraps any value returned at once in
 * a Result.
 */
package chat.repository;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutines.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import result.Result;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(
    c = "coin.identifier.features.chatbot.data.repository.chat.ChatRepositoryImpl",
    f = "ChatRepositoryImpl.kt",
    l = {82},
    m = "sendLastUserMessage-0E7RQCE"
)
public final class SendLastUserMessageContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatRepositoryImpl repository;

    public SendLastUserMessageContinuation(ChatRepositoryImpl chatRepository, ContinuationImpl continuation) {
        super(continuation);
        repository = chatRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object outcome) {
        result = outcome;
        // Sets the sign bit and keeps the low bits, so a label of 0 becomes -2147483648.
        label |= 0x80000000;
        outcome = repository.updateTitle(0L, null, this);
        // The suspension marker passes through unwrapped so the caller also suspends.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED)
            return outcome;
        else
            return new Result<>(outcome);
    }
}
