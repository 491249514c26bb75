/*
 * Abstract suspend operations over CoinInCollectionUserDataDb rows. Each delivers its result,
 * whether a list, a single row or just completion, through the trailing Continuation.
 */
package app.coin.database;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.database.entity.CoinInCollectionUserDataDb;


import org.jetbrains.annotations.NotNull;

public abstract class NotificationDao {

    public abstract Object loadNotice(@NotNull Continuation<? super List<CoinInCollectionUserDataDb>> continuation);

    public abstract Object saveNotice(@NotNull CoinInCollectionUserDataDb userData, @NotNull Continuation<? super Unit> continuation);

    public abstract Object insertNotification(@NotNull CoinInCollectionUserDataDb userData, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes only a long id yet yields a whole CoinInCollectionUserDataDb row.
     */
    public abstract Object markRead(long id, @NotNull Continuation<? super CoinInCollectionUserDataDb> continuation);
}
