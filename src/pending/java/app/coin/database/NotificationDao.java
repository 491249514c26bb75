package app.coin.database;

import app.album.sync.AddCoinToCollectionContinuation;
import app.album.sync.GetAllCollectionsWithUserDataContinuation;
import app.album.sync.GetCoinInCollectionWithUserDataContinuation;
import app.database.entity.CoinInCollectionUserDataDb;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending methods; each may return the suspended marker instead of a value.
 */
public abstract class NotificationDao {

    public abstract Object loadNotice(@NotNull GetAllCollectionsWithUserDataContinuation continuation);

    /**
     * Same argument as insertNotification, but it can only be awaited from an
     * AddCoinToCollectionContinuation frame.
     */
    public abstract Object saveNotice(@NotNull CoinInCollectionUserDataDb userData, @NotNull AddCoinToCollectionContinuation continuation);

    public abstract Object insertNotification(@NotNull CoinInCollectionUserDataDb userData, @NotNull ContinuationImpl continuation);

    public abstract Object markRead(long id, @NotNull GetCoinInCollectionWithUserDataContinuation continuation);
}
