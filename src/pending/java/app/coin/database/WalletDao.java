package app.coin.database;

import app.auth3.AuthenticateSuspendLambda;
import app.auth3.LogoutUserAccountSuspendLambda;
import app.database.entity.CurrentUserDb;
import app.user.GetActiveUserContinuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors, except observeWallet, which returns directly.
 */
public abstract class WalletDao {

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeWallet();

    public abstract Object insertTransaction(@NotNull LogoutUserAccountSuspendLambda continuation);

    public abstract Object insertPayment(@NotNull GetActiveUserContinuation continuation);

    /**
     * Takes the same CurrentUserDb type as getBalance; the frame types tell the callers apart.
     */
    public abstract Object updateBalance(@NotNull CurrentUserDb currentUser, @NotNull AuthenticateSuspendLambda continuation);

    public abstract Object getBalance(@NotNull CurrentUserDb currentUser, @NotNull ContinuationImpl continuation);
}
