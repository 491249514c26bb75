package app.coin.database;

import app.coininfo.repository.ClearOldCoinInfoContinuation;
import app.coininfo.repository.GetCachedServerIdsContinuation;
import app.database.entity.CoinObjectInfoDb;
import app.coin.local.CoinInfoFetchContinuation;
import app.coin.local.SaveCoinInfoContinuation;
import app.coin.local.ShortCoinInfoFetchContinuation;
import app.coin.local.ShortCoinInfoLookupContinuation;

import java.util.LinkedHashSet;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors, most keyed by a key and type string pair. Any return may be the suspended
 * marker.
 */
public abstract class FavouriteDao {

    public abstract Object deleteFavourite(@NotNull String key, @NotNull String type, @NotNull ContinuationImpl continuation);

    public abstract Object findFavourite(@NotNull String key, @NotNull String type, @NotNull ShortCoinInfoLookupContinuation continuation);

    /**
     * Same argument and frame types as observeFavourite, so a mix-up between the two still
     * compiles.
     */
    public abstract Object saveFavourite(@NotNull CoinObjectInfoDb coinInfo, @NotNull SaveCoinInfoContinuation continuation);

    public abstract Object getServerIds(@NotNull String type, @NotNull GetCachedServerIdsContinuation continuation);

    /**
     * A LinkedHashSet keeps insertion order and drops duplicate ids; the timestamp goes with them
     * as a separate long.
     */
    public abstract Object reorderFavourites(@NotNull LinkedHashSet ids, long timestamp, @NotNull ClearOldCoinInfoContinuation continuation);

    /**
     * A List may contain duplicates, unlike the set-based calls in this class.
     */
    public abstract Object insertFavourites(@NotNull List items, @NotNull String type, @NotNull CoinInfoFetchContinuation continuation);

    public abstract Object observeFavourite(@NotNull CoinObjectInfoDb coinInfo, @NotNull SaveCoinInfoContinuation continuation);

    public abstract Object deleteFavourites(@NotNull List items, @NotNull String type, @NotNull ShortCoinInfoFetchContinuation continuation);
}
