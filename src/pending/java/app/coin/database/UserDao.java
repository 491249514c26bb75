package app.coin.database;

import app.album.sync.DeleteAllMarkedAsDeletedContinuation;
import app.album.sync.DeleteAllUserCollectionsContinuation;
import app.album.sync.DeleteUserCollectionContinuation;
import app.album.sync.GetAllCollectionsWithUserDataContinuation;
import app.album.sync.HasAnyNotSyncedOrDeletedCollectionsContinuation;
import app.album.sync.MarkUserCollectionAsDeletedContinuation;
import app.album.sync.UpdateCoinInCollectionUserDataContinuation;
import app.album.sync.UpdateUserCollectionNameContinuation;
import h6.GetTotalUserCollectionsCountCoroutine;
import collection.SaveItemsCoroutine;
import app.database.entity.CoinCollection;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors; any return may be the suspended marker. The two observe methods return
 * directly.
 */
public abstract class UserDao {

    public abstract Object getUserSnapshot(@NotNull CoinCollection collection, @NotNull ContinuationImpl continuation);

    public abstract Object clearUser(@NotNull DeleteAllUserCollectionsContinuation continuation);

    /**
     * Returns without suspending for the given id.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeUserById(@NotNull String id);

    public abstract Object findUserByName(@NotNull HasAnyNotSyncedOrDeletedCollectionsContinuation continuation);

    public abstract Object saveUserSettings(@NotNull GetTotalUserCollectionsCountCoroutine continuation);

    public abstract Object updateUserName(@NotNull String id, @NotNull DeleteUserCollectionContinuation continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeUser();

    public abstract Object insertUser(@NotNull String id, @NotNull ContinuationImpl continuation);

    public abstract Object updateUserAvatar(long id, @NotNull UpdateCoinInCollectionUserDataContinuation continuation);

    /**
     * The boolean follows the long id; both are primitives, so their order is not checked beyond
     * type.
     */
    public abstract Object updateUserStatus(long id, boolean flag, @NotNull MarkUserCollectionAsDeletedContinuation continuation);

    public abstract Object insertUsers(@NotNull CoinCollection collection, @NotNull UpdateUserCollectionNameContinuation continuation);

    /**
     * An ArrayList, so duplicate entries pass through as given.
     */
    public abstract Object replaceUsers(@NotNull ArrayList items, @NotNull SaveItemsCoroutine continuation);

    public abstract Object findUserById(@NotNull String id, @NotNull ContinuationImpl continuation);

    /**
     * Shares its frame type with deleteDeletedUsers, so both are awaited from the same suspend
     * function.
     */
    public abstract Object findDeletedUsers(@NotNull DeleteAllMarkedAsDeletedContinuation continuation);

    public abstract Object getAllUsers(@NotNull GetAllCollectionsWithUserDataContinuation continuation);

    public abstract Object deleteDeletedUsers(@NotNull DeleteAllMarkedAsDeletedContinuation continuation);
}
