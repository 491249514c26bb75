package app.coin.local;

import app.coin.model.CoinFull;
import app.coininfo.repository.ClearOldCoinInfoContinuation;
import app.coininfo.repository.GetCachedServerIdsContinuation;
import coin.identifier.core.data.model.Lang;

import coroutine.ContinuationFrame;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Local cache of coin info, read per language. Reads and saves also take a long time argument.
 */
public interface CoinInfoLocalDataSource {
    /**
     * clearCoinInfos and observeCoinInfos accept only these specific frame types, so they can only
     * be called from those coroutines.
     */
    Object clearCoinInfos(@NotNull LinkedHashSet ids, long time, @NotNull ClearOldCoinInfoContinuation continuation);

    Object getCoinInfo(@NotNull String id, long time, @NotNull Lang lang, @NotNull ContinuationFrame continuation);

    Object getShortCoinInfo(@NotNull String id, @NotNull Lang lang, @NotNull ContinuationFrame continuation);

    /**
     * Batch lookups are declared to return Serializable, while the single lookups return Object.
     */
    Serializable getShortCoinInfos(@NotNull List ids, @NotNull Lang lang, @NotNull ContinuationFrame continuation);

    Object observeCoinInfos(@NotNull Lang lang, @NotNull GetCachedServerIdsContinuation continuation);

    Serializable getCoinInfos(@NotNull List ids, long time, @NotNull Lang lang, @NotNull ContinuationFrame continuation);

    Object saveCoinInfo(@NotNull CoinFull coinFull, long time, @NotNull ContinuationFrame continuation);
}
