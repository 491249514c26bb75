package app.coin.database;

import app.album.sync.AddCoinToCollectionContinuation;
import app.album.sync.ChangeCollectionForCoinsContinuation;
import app.album.sync.DeleteAllMarkedAsDeletedContinuation;
import app.album.sync.DeleteAllUserCollectionsContinuation;
import app.album.sync.DeleteCoinInCollectionContinuation;
import app.album.sync.MarkUserCollectionAsDeletedContinuation;
import app.album.sync.UpdateCoinInCollectionUserDataContinuation;
import h6.DeleteRequest;
import collection.SaveItemsCoroutine;
import h6.UpdateCoinInfoIdReferenceCoroutine;
import app.database.entity.CoinInCollection;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Each method that takes a continuation may return the suspended marker instead of a value. The
 * continuation type ties most of these calls to one calling frame.
 */
public abstract class AccountDao {

    /**
     * Returns without suspending; the caller collects from the returned value.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeAccounts();

    public abstract Object getSession(long id, @NotNull ChangeCollectionForCoinsContinuation continuation);

    public abstract Object clearAccountData(@NotNull String key, boolean flag, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    /**
     * The order is old id, then new id. Both are longs, so swapping them still compiles and goes
     * unnoticed.
     */
    public abstract Object updateLastUsed(long oldId, long newId, @NotNull UpdateCoinInfoIdReferenceCoroutine continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeAccountByName(@NotNull String key);

    public abstract Object insertAccount(@NotNull CoinInCollection coin, @NotNull AddCoinToCollectionContinuation continuation);

    public abstract Object updateVerified(@NotNull String key, @NotNull DeleteCoinInCollectionContinuation continuation);

    public abstract Object updateAccount(@NotNull CoinInCollection coin, @NotNull ContinuationImpl continuation);

    /**
     * Plain synchronous call with no continuation, so its int comes back directly and never as a
     * suspension marker.
     */
    public abstract int hasAny(long id);

    public abstract Object getAccountByName(@NotNull String key, @NotNull ContinuationImpl continuation);

    public abstract Object markNotificationsRead(long id, boolean flag, @NotNull MarkUserCollectionAsDeletedContinuation continuation);

    public abstract Object moveAccount(@NotNull ContinuationImpl continuation);

    public abstract Object updateAccounts(@NotNull ArrayList items, @NotNull SaveItemsCoroutine continuation);

    /**
     * A HashSet, so duplicate ids are already collapsed before the call.
     */
    public abstract Object insertAll(@NotNull HashSet ids, @NotNull DeleteRequest continuation);

    public abstract Object updateAccountData(long id, @NotNull UpdateCoinInCollectionUserDataContinuation continuation);

    public abstract Object deleteAllAccounts(@NotNull DeleteAllUserCollectionsContinuation continuation);

    /**
     * Shares its frame type with deleteDeletedAccounts, so both are awaited from the same suspend
     * function.
     */
    public abstract Object findDeletedAccounts(@NotNull DeleteAllMarkedAsDeletedContinuation continuation);

    public abstract Object deleteDeletedAccounts(@NotNull DeleteAllMarkedAsDeletedContinuation continuation);
}
