/*
 * Abstract data operations over CurrentUserDb. observeWallet streams single rows. The four suspend
 * methods report through their Continuation: two take a row, one yields a row, and one yields only
 * completion.
 */
package app.coin.database;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.database.entity.CurrentUserDb;


import org.jetbrains.annotations.NotNull;

public abstract class WalletDao {

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<CurrentUserDb> observeWallet();

    public abstract Object insertTransaction(@NotNull Continuation<? super Unit> continuation);

    public abstract Object insertPayment(@NotNull Continuation<? super CurrentUserDb> continuation);

    public abstract Object updateBalance(@NotNull CurrentUserDb currentUser, @NotNull Continuation<? super Unit> continuation);

    public abstract Object getBalance(@NotNull CurrentUserDb currentUser, @NotNull Continuation<? super Unit> continuation);
}
