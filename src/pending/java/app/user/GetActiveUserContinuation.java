/*
 * Resumable frame for getActiveUser on UserLocalDataSourceImpl, keeping the resume value and a
 * state label. Resuming calls getActiveUser again with this frame as the continuation.
 */
package app.user;

import coroutine.ContinuationFrame;
import coroutine.FrameDebugInfo;

import org.jetbrains.annotations.NotNull;

@FrameDebugInfo(c = "coin.identifier.features.account.data.datasource.local.user.UserLocalDataSourceImpl", f = "UserLocalDataSourceImpl.kt", l = 17, m = "getActiveUser")
/* compiled from: UserLocalDataSourceImpl.kt */
public final class GetActiveUserContinuation extends ContinuationFrame {
    public Object result;
    public int label;
    public final UserLocalDataSourceImpl this$0;

    public GetActiveUserContinuation(UserLocalDataSourceImpl userLocalDataSourceImpl, ContinuationFrame continuation) {
        super(continuation);
        this.this$0 = userLocalDataSourceImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit marks a resumption, so getActiveUser can tell this frame from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getActiveUser(this);
    }
}
