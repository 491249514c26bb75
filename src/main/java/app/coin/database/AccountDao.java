/*
 * Declares account data operations over CoinInCollectionDb rows as abstract methods, so a concrete
 * subclass supplies every body. Each method ending in a Continuation is a Kotlin suspend function
 * seen from Java. It returns either its result boxed as Object or the coroutine-suspended marker,
 * and in the second case the value reaches the Continuation later. The two Flow methods take no
 * Continuation and hand back a stream for the caller to collect. hasAny is the only member that
 * answers synchronously.
 */
package app.coin.database;


import entity.CoinInCollectionDb;
import app.database.entity.CoinInCollectionWithUserDataDb;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import java.util.ArrayList;
import java.util.HashSet;


import org.jetbrains.annotations.NotNull;

public abstract class AccountDao {

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<CoinInCollectionDb>> observeAccounts();

    public abstract Object getSession(long id, @NotNull Continuation<? super List<CoinInCollectionDb>> continuation);

    public abstract Object clearAccountData(@NotNull String key, boolean flag, @NotNull Continuation<? super Unit> continuation);

    /**
     * Both parameters are plain longs, old id first and new id second, so a swapped call still
     * compiles and only the argument order keeps them apart.
     */
    public abstract Object updateLastUsed(long oldId, long newId, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<CoinInCollectionWithUserDataDb> observeAccountByName(@NotNull String key);

    public abstract Object insertAccount(@NotNull CoinInCollectionDb coin, @NotNull Continuation<? super Long> continuation);

    public abstract Object updateVerified(@NotNull String key, @NotNull Continuation<? super Unit> continuation);

    public abstract Object updateAccount(@NotNull CoinInCollectionDb coin, @NotNull Continuation<? super Unit> continuation);

    /**
     * Returns an int directly instead of through a Continuation, so the caller's own thread runs
     * the work and waits for the answer.
     */
    public abstract int hasAny(long id);

    public abstract Object getAccountByName(@NotNull String key, @NotNull Continuation<? super CoinInCollectionDb> continuation);

    public abstract Object markNotificationsRead(long id, boolean flag, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes nothing but the Continuation and yields a list of CoinInCollectionDb, so which rows
     * come back is fixed entirely by the subclass.
     */
    public abstract Object moveAccount(@NotNull Continuation<? super List<CoinInCollectionDb>> continuation);

    public abstract Object updateAccounts(@NotNull ArrayList<String> items, @NotNull Continuation<? super Unit> continuation);

    public abstract Object insertAll(@NotNull HashSet<String> ids, @NotNull Continuation<? super Unit> continuation);

    public abstract Object updateAccountData(long id, @NotNull Continuation<? super Unit> continuation);

    public abstract Object deleteAllAccounts(@NotNull Continuation<? super Unit> continuation);

    public abstract Object findDeletedAccounts(@NotNull Continuation<? super List<String>> continuation);

    public abstract Object deleteDeletedAccounts(@NotNull Continuation<? super Unit> continuation);
}
