/*
 * Keeps the suspended state of the two-name UserRemoteDataSourceImpl.updateCurrentUser overload
 * between suspensions. Each resume stores the delivered value, sets the sign bit of label and
 * calls that overload again with null for both names and this frame as the continuation. A
 * suspended marker is returned as it is, and any other result is wrapped in a new o_2.
 */
package user.remote;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import le.o_2;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.account.data.datasource.remote.user.UserRemoteDataSourceImpl", f = "UserRemoteDataSourceImpl.kt", l = {16}, m = "updateCurrentUser-0E7RQCE")
public final class UpdateCurrentUserContinuation extends ContinuationImpl {
    public int label;
    // Value or failure delivered on resume, kept for the re-entered updateCurrentUser to read.
    public Object result;
    public final UserRemoteDataSourceImpl this$0;

    public UpdateCurrentUserContinuation(UserRemoteDataSourceImpl userRemoteDataSourceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = userRemoteDataSourceImpl;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The three-argument overload is chosen here: two null names plus this frame.
        Object objUpdateCurrentUser = this.this$0.updateCurrentUser(null, null, this);
        return objUpdateCurrentUser == CoroutineSingletons.COROUTINE_SUSPENDED ? objUpdateCurrentUser : new o_2<>(objUpdateCurrentUser);
    }
}
