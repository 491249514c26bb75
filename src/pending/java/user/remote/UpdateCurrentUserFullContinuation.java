/*
 * Keeps the suspended state of the three-name UserRemoteDataSourceImpl.updateCurrentUser overload,
 * the one that also takes a username. On resume, invokeSuspend stores the delivered value, sets
 * the sign bit of label and calls that overload again with null for username, first and last and
 * this frame as the continuation. The caller gets COROUTINE_SUSPENDED unchanged, or the result
 * wrapped in a new o_2.
 */
package user.remote;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import le.o_2;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.account.data.datasource.remote.user.UserRemoteDataSourceImpl", f = "UserRemoteDataSourceImpl.kt", l = {20}, m = "updateCurrentUser-BWLJW6A")
public final class UpdateCurrentUserFullContinuation extends ContinuationImpl {
    // Resume state: its sign bit is set before each re-entry, and its remaining bits pick the
    // suspension point.
    public int label;
    public Object result;
    public final UserRemoteDataSourceImpl this$0;

    public UpdateCurrentUserFullContinuation(UserRemoteDataSourceImpl userRemoteDataSourceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = userRemoteDataSourceImpl;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Three nulls select the four-argument overload rather than the two-name one.
        Object objUpdateCurrentUser = this.this$0.updateCurrentUser(null, null, null, this);
        return objUpdateCurrentUser == CoroutineSingletons.COROUTINE_SUSPENDED ? objUpdateCurrentUser : new o_2<>(objUpdateCurrentUser);
    }
}
