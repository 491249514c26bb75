package app.album.sync;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.explore.data.CollectionDao;
import app.coin.model.CoinCollectionState;
import app.coin.model.CoinCollectionWithUserData;
import app.coin.model.CoinInCollectionUserData;
import app.coin.model.CoinInCollectionWithUserData;
import app.settings.CoinCollectionDao;
import app.settings.CoinDao;

import h6.AddCollectionCoroutine;
import h6.CoinBatch;
import h6.DeleteRequest;
import h6.GetTotalUserCollectionsCountCoroutine;
import h6.UpdateCoinInfoIdReferenceCoroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending calls in plain Java form. Each takes a continuation last and returns either the
 * result or CoroutineSingletons.COROUTINE_SUSPENDED. In the second case the result arrives later
 * through that continuation.
 */
public interface CollectionsLocalDataSource {
    Object deleteAllUserCollections(@NotNull ContinuationImpl continuation);

    Object markUserCollectionAsDeleted(@NotNull String collectionId, boolean flag, @NotNull ContinuationImpl continuation);

    Object updateUserCollectionName(@NotNull String collectionId, String name, boolean flag, @NotNull ContinuationImpl continuation);

    Object deleteUserCollection(@NotNull String collectionId, @NotNull ContinuationImpl continuation);

    Object getCoinsInUserCollectionsCount(@NotNull ContinuationImpl continuation);

    Object hasAnyNotSyncedOrDeletedCoinsInCollections(@NotNull ContinuationImpl continuation);

    Object hasAnyNotSyncedOrDeletedCollections(@NotNull ContinuationImpl continuation);

    Object deleteAllMarkedAsDeleted(@NotNull ContinuationImpl continuation);

    Object saveUserCollection(@NotNull CoinCollectionWithUserData coinCollectionWithUserData, @NotNull ContinuationImpl continuation);

    @NotNull
    UserCollectionFlow getCollectionFlow(@NotNull String collectionId);

    /**
     * Returns without suspending; FlowCollectorWrapper does its work only when collect is called.
     */
    @NotNull
    FlowCollectorWrapper getCoinsFlow();

    Object getCollection(@NotNull String collectionId, @NotNull ContinuationImpl continuation);

    @NotNull
    CoinCollectionDao getCoinCollectionDao();

    @NotNull
    CollectionDao getCollectionDao();

    @NotNull
    CoinDao getCoinDao(@NotNull String id);

    Object checkSavedCollectionAdded(@NotNull ContinuationImpl continuation);

    /**
     * Typed Serializable, not Object; the suspension marker is an enum constant and still fits
     * that type.
     */
    Serializable getAllCollectionsWithUserData(@NotNull ContinuationImpl continuation);

    Object getCoinInCollectionWithUserData(@NotNull String coinId, @NotNull ContinuationImpl continuation);

    Object updateCoinInCollection(@NotNull CoinInCollectionWithUserData coinInCollectionWithUserData, @NotNull String collectionId, @NotNull ContinuationImpl continuation);

    Object addCoinToCollection(@NotNull CoinInCollectionWithUserData coinInCollectionWithUserData, @NotNull String collectionId, @NotNull ContinuationImpl continuation);

    /**
     * Coin ids come in a HashSet, so duplicates are already collapsed and iteration order is not
     * guaranteed.
     */
    Object changeCollectionForCoins(@NotNull String oldCollectionId, @NotNull String newCollectionId, @NotNull HashSet<String> coinIds, boolean flag, @NotNull ContinuationImpl continuation);

    Serializable getAllCoinsInCollections(@NotNull ContinuationImpl continuation);

    Object deleteCoinInCollection(@NotNull String coinId, @NotNull ContinuationImpl continuation);

    Object insertCoinsInCollection(@NotNull String collectionId, @NotNull CoinInCollectionUserData coinInCollectionUserData, @NotNull List<String> coinIds, @NotNull ContinuationImpl continuation);

    /**
     * These take specific continuation classes instead of ContinuationImpl, so callers must hold
     * those exact types.
     */
    Object insertCollectionCoins(@NotNull CoinCollectionState.User user, @NotNull AddCollectionCoroutine addCollectionCoroutine);

    Object getCoinsPage(@NotNull GetTotalUserCollectionsCountCoroutine getTotalUserCollectionsCountCoroutine);

    Object queryCoinsBetween(long from, long to, @NotNull UpdateCoinInfoIdReferenceCoroutine updateCoinInfoIdReferenceCoroutine);

    Object observeCollectionCoins(@NotNull String collectionId, boolean flag, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object insertCoins(@NotNull ArrayList coins, @NotNull CoinBatch coinBatch);

    Object updateCoins(@NotNull ArrayList<String> coinIds, @NotNull CoinBatch coinBatch);

    /**
     * HashSet input means each coin id is marked at most once per call.
     */
    Object markCoinsAsDeleted(@NotNull HashSet<String> coinIds, @NotNull DeleteRequest deleteRequest);

}
