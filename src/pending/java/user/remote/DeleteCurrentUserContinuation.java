/*
 * Keeps the suspended state of UserRemoteDataSourceImpl.deleteCurrentUser between suspensions. On
 * resume, invokeSuspend stores the delivered value, sets the sign bit of label and calls
 * deleteCurrentUser again with this frame. A COROUTINE_SUSPENDED result goes back as it is. Any
 * other result is wrapped in a new o_2 before it reaches the caller.
 */
package user.remote;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import le.o_2;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.account.data.datasource.remote.user.UserRemoteDataSourceImpl", f = "UserRemoteDataSourceImpl.kt", l = {24}, m = "deleteCurrentUser-IoAF18A")
public final class DeleteCurrentUserContinuation extends ContinuationImpl {
    public int label;
    // Value or failure delivered on resume, kept until deleteCurrentUser is re-entered.
    public Object result;
    public final UserRemoteDataSourceImpl this$0;

    public DeleteCurrentUserContinuation(UserRemoteDataSourceImpl userRemoteDataSourceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = userRemoteDataSourceImpl;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objDeleteCurrentUser = this.this$0.deleteCurrentUser(this);
        // Only a finished result is wrapped. The suspended marker must reach the caller unchanged,
        // or the caller would take it for a finished value.
        return objDeleteCurrentUser == CoroutineSingletons.COROUTINE_SUSPENDED ? objDeleteCurrentUser : new o_2<>(objDeleteCurrentUser);
    }
}
