/*
 * Abstract data operations over CoinObjectInfoDb rows and their short form ShortCoinObjectInfoDb.
 * Most lookups are keyed by a key string together with a type string. Suspend methods report
 * through their trailing Continuation, and saveFavourite yields a Long.
 */
package app.coin.database;

import entity.ShortCoinObjectInfoDb;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.database.entity.CoinObjectInfoDb;

import java.util.LinkedHashSet;
import java.util.List;


import org.jetbrains.annotations.NotNull;

public abstract class FavouriteDao {

    /**
     * The key and the type are both Strings in the same order as in findFavourite, so a swapped
     * pair still compiles.
     */
    public abstract Object deleteFavourite(@NotNull String key, @NotNull String type, @NotNull Continuation<? super CoinObjectInfoDb> continuation);

    public abstract Object findFavourite(@NotNull String key, @NotNull String type, @NotNull Continuation<? super ShortCoinObjectInfoDb> continuation);

    public abstract Object saveFavourite(@NotNull CoinObjectInfoDb coinInfo, @NotNull Continuation<? super Long> continuation);

    public abstract Object getServerIds(@NotNull String type, @NotNull Continuation<? super List<String>> continuation);

    /**
     * The LinkedHashSet keeps ids in insertion order without duplicates, so the caller's ordering
     * reaches this method intact, together with one long timestamp.
     */
    public abstract Object reorderFavourites(@NotNull LinkedHashSet<String> ids, long timestamp, @NotNull Continuation<? super Unit> continuation);

    public abstract Object insertFavourites(@NotNull List<String> items, @NotNull String type, @NotNull Continuation<? super List<CoinObjectInfoDb>> continuation);

    public abstract Object observeFavourite(@NotNull CoinObjectInfoDb coinInfo, @NotNull Continuation<? super Unit> continuation);

    /**
     * Takes a list of strings plus one type and yields the matching short rows through the
     * Continuation.
     */
    public abstract Object deleteFavourites(@NotNull List<String> items, @NotNull String type, @NotNull Continuation<? super List<ShortCoinObjectInfoDb>> continuation);
}
