/*
 * Continuation state for UserProfileRepositoryImpl.syncUserProfile. It holds the resumed value, a
 * label and a request slot, and on resume flags the label and re-enters syncUserProfile. A
 * suspended outcome passes through unchanged, and any other outcome is wrapped in a Result.
 */
package app.user.profile;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import core.Result;

import org.jetbrains.annotations.NotNull;

import coroutines.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.account.data.repository.user.UserProfileRepositoryImpl", f = "UserProfileRepositoryImpl.kt", l = {31, 33, 35}, m = "syncUserProfile-IoAF18A")
public final class SyncUserProfileContinuation extends ContinuationImpl {
    public final UserProfileRepositoryImpl this$0;
    public Object request;
    public Object result;
    public int label;

    public SyncUserProfileContinuation(UserProfileRepositoryImpl userProfileRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = userProfileRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption of the saved state.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.syncUserProfile(this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
