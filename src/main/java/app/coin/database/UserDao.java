/*
 * Abstract data operations over CoinCollectionDb rows and the CoinCollectionWithAddedCoinsDb form
 * that pairs a collection with its added coins. Suspend methods deliver results through their
 * trailing Continuation. The two Flow methods stream either all joined collections or one by
 * String id. Ids appear both as Strings and as longs, depending on the method.
 */
package app.coin.database;


import entity.CoinCollectionDb;
import entity.CoinCollectionWithAddedCoinsDb;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import java.util.ArrayList;


import org.jetbrains.annotations.NotNull;

public abstract class UserDao {

    /**
     * Takes a full row and yields a Long through the Continuation.
     */
    public abstract Object getUserSnapshot(@NotNull CoinCollectionDb collection, @NotNull Continuation<? super Long> continuation);

    public abstract Object clearUser(@NotNull Continuation<? super Unit> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<CoinCollectionWithAddedCoinsDb> observeUserById(@NotNull String id);

    public abstract Object findUserByName(@NotNull Continuation<? super List<CoinCollectionDb>> continuation);

    /**
     * Yields a boxed Integer, the only member of this class that does.
     */
    public abstract Object saveUserSettings(@NotNull Continuation<? super Integer> continuation);

    public abstract Object updateUserName(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<CoinCollectionWithAddedCoinsDb>> observeUser();

    public abstract Object insertUser(@NotNull String id, @NotNull Continuation<? super CoinCollectionWithAddedCoinsDb> continuation);

    public abstract Object updateUserAvatar(long id, @NotNull Continuation<? super CoinCollectionDb> continuation);

    public abstract Object updateUserStatus(long id, boolean flag, @NotNull Continuation<? super Unit> continuation);

    public abstract Object insertUsers(@NotNull CoinCollectionDb collection, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes an ArrayList of strings, not rows.
     */
    public abstract Object replaceUsers(@NotNull ArrayList<String> items, @NotNull Continuation<? super Unit> continuation);

    public abstract Object findUserById(@NotNull String id, @NotNull Continuation<? super CoinCollectionDb> continuation);

    /**
     * Yields a list of string ids; deleteDeletedUsers takes no arguments, so any link between the
     * two calls lies in the subclass.
     */
    public abstract Object findDeletedUsers(@NotNull Continuation<? super List<String>> continuation);

    public abstract Object getAllUsers(@NotNull Continuation<? super List<CoinCollectionWithAddedCoinsDb>> continuation);

    public abstract Object deleteDeletedUsers(@NotNull Continuation<? super Unit> continuation);
}
