/*
 * Keeps the suspended state of UserRemoteDataSourceImpl.getCurrentUser while it waits. Each resume
 * stores the delivered value in result, sets the sign bit of label and calls getCurrentUser with
 * this frame again. The caller gets COROUTINE_SUSPENDED back untouched, or the finished result
 * inside a new o_2.
 */
package user.remote;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import le.o_2;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.account.data.datasource.remote.user.UserRemoteDataSourceImpl", f = "UserRemoteDataSourceImpl.kt", l = {12}, m = "getCurrentUser-IoAF18A")
public final class GetCurrentUserContinuation extends ContinuationImpl {
    // Resume state: the sign bit set below flags a resumed frame, and the other bits select where
    // to continue.
    public int label;
    public Object result;
    public final UserRemoteDataSourceImpl this$0;

    public GetCurrentUserContinuation(UserRemoteDataSourceImpl userRemoteDataSourceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = userRemoteDataSourceImpl;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objGetCurrentUser = this.this$0.getCurrentUser(this);
        // Wrapping only non-suspended results keeps the suspended marker recognisable to the
        // caller.
        return objGetCurrentUser == CoroutineSingletons.COROUTINE_SUSPENDED ? objGetCurrentUser : new o_2<>(objGetCurrentUser);
    }
}
