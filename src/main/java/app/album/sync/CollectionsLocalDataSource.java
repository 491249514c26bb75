/*
 * Declares local storage for user coin collections and the coins in them: reads, saves, updates,
 * deletions, deleted-marking and sync-state checks. Each method taking a Continuation has the
 * suspend calling shape: it returns its result directly, or returns the suspended marker and later
 * completes through the continuation. Five getters take no Continuation and hand back an object at
 * once.
 */
package app.album.sync;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.coin.model.CoinCollectionState;
import app.coin.model.CoinCollectionWithUserData;
import app.coin.model.CoinInCollectionUserData;
import app.coin.model.CoinInCollectionWithUserData;



import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface CollectionsLocalDataSource {
    Object deleteAllUserCollections(@NotNull Continuation<? super Unit> continuation);

    Object markUserCollectionAsDeleted(@NotNull String collectionId, boolean flag, @NotNull Continuation<? super Unit> continuation);

    Object updateUserCollectionName(@NotNull String collectionId, String name, boolean flag, @NotNull Continuation<? super Unit> continuation);

    Object deleteUserCollection(@NotNull String collectionId, @NotNull Continuation<? super Unit> continuation);

    Object getCoinsInUserCollectionsCount(@NotNull Continuation<? super Integer> continuation);

    Object hasAnyNotSyncedOrDeletedCoinsInCollections(@NotNull Continuation<? super Boolean> continuation);

    Object hasAnyNotSyncedOrDeletedCollections(@NotNull Continuation<? super Boolean> continuation);

    Object deleteAllMarkedAsDeleted(@NotNull Continuation<? super Unit> continuation);

    /**
     * Completes with a Long rather than Unit, as do addCoinToCollection and insertCollectionCoins.
     */
    Object saveUserCollection(@NotNull CoinCollectionWithUserData coinCollectionWithUserData, @NotNull Continuation<? super Long> continuation);

    @NotNull
    UserCollectionFlow getCollectionFlow(@NotNull String collectionId);

    /**
     * Returns without suspending; AllCollectionsFlow does its work only when collect is called.
     */
    @NotNull
    AllCollectionsFlow getCoinsFlow();

    Object getCollection(@NotNull String collectionId, @NotNull Continuation<? super CoinCollectionState> continuation);

    /**
     * Takes no Continuation and returns a SavedCollectionFlow directly, not a DAO object.
     */
    @NotNull
    SavedCollectionFlow getCoinCollectionDao();

    /**
     * Returns an AllCoinsInCollectionsFlow directly; nothing is awaited.
     */
    @NotNull
    AllCoinsInCollectionsFlow getCollectionDao();

    /**
     * Returns a CoinInCollectionWithUserDataFlow for the given id without suspending.
     */
    @NotNull
    CoinInCollectionWithUserDataFlow getCoinDao(@NotNull String id);

    Object checkSavedCollectionAdded(@NotNull Continuation<? super Unit> continuation);

    Object getAllCollectionsWithUserData(@NotNull Continuation<? super List<CoinCollectionWithUserData>> continuation);

    Object getCoinInCollectionWithUserData(@NotNull String coinId, @NotNull Continuation<? super CoinInCollectionWithUserData> continuation);

    Object updateCoinInCollection(@NotNull CoinInCollectionWithUserData coinInCollectionWithUserData, @NotNull String collectionId, @NotNull Continuation<? super Unit> continuation);

    Object addCoinToCollection(@NotNull CoinInCollectionWithUserData coinInCollectionWithUserData, @NotNull String collectionId, @NotNull Continuation<? super Long> continuation);

    /**
     * coinIds is a HashSet, so each id is passed at most once.
     */
    Object changeCollectionForCoins(@NotNull String oldCollectionId, @NotNull String newCollectionId, @NotNull HashSet<String> coinIds, boolean flag, @NotNull Continuation<? super Unit> continuation);

    Object getAllCoinsInCollections(@NotNull Continuation<? super List<CoinInCollectionWithUserData>> continuation);

    Object deleteCoinInCollection(@NotNull String coinId, @NotNull Continuation<? super Unit> continuation);

    /**
     * coinIds is a List and can repeat an id; a single CoinInCollectionUserData accompanies the
     * whole list.
     */
    Object insertCoinsInCollection(@NotNull String collectionId, @NotNull CoinInCollectionUserData coinInCollectionUserData, @NotNull List<String> coinIds, @NotNull Continuation<? super Unit> continuation);

    /**
     * Accepts only the User variant of CoinCollectionState and completes with a Long.
     */
    Object insertCollectionCoins(@NotNull CoinCollectionState.User user, @NotNull Continuation<? super Long> continuation);

    /**
     * Completes with an Integer and takes no page argument.
     */
    Object getCoinsPage(@NotNull Continuation<? super Integer> continuation);

    /**
     * from and to are primitive longs, so neither can be null; the call completes with Unit, not
     * with rows.
     */
    Object queryCoinsBetween(long from, long to, @NotNull Continuation<? super Unit> continuation);

    /**
     * Completes with Unit through the continuation rather than returning a flow to collect.
     */
    Object observeCollectionCoins(@NotNull String collectionId, boolean flag, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes an ArrayList, so duplicate entries can reach the implementation, unlike the HashSet
     * taken by markCoinsAsDeleted.
     */
    Object insertCoins(@NotNull ArrayList<String> coins, @NotNull Continuation<? super Unit> continuation);

    Object updateCoins(@NotNull ArrayList<String> coinIds, @NotNull Continuation<? super Unit> continuation);

    Object markCoinsAsDeleted(@NotNull HashSet<String> coinIds, @NotNull Continuation<? super Unit> continuation);

}
