/*
 * Contract for a per-language local store of coin records in continuation-passing form. Each
 * method takes a Continuation typed to its result and returns Object. By Kotlin's convention, that
 * Object is either the result or a marker that the call suspended.
 */
package app.coin.local;

import app.coin.model.CoinFull;
import app.coin.model.CoinShort;
import coin.identifier.core.data.model.Lang;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.Set;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CoinInfoLocalDataSource {
    /**
     * Takes a Set, so a duplicate id is passed only once.
     */
    Object clearCoinInfos(@NotNull Set<String> ids, long time, @NotNull Continuation<? super Unit> continuation);

    Object getCoinInfo(@NotNull String id, long time, @NotNull Lang lang, @NotNull Continuation<? super CoinFull> continuation);

    Object getShortCoinInfo(@NotNull String id, @NotNull Lang lang, @NotNull Continuation<? super CoinShort> continuation);

    Object getShortCoinInfos(@NotNull List<String> ids, @NotNull Lang lang, @NotNull Continuation<? super List<CoinShort>> continuation);

    Object observeCoinInfos(@NotNull Lang lang, @NotNull Continuation<? super List<String>> continuation);

    /**
     * Resolves to the list of full records, while saveCoinInfo below resolves to a Long.
     */
    Object saveCoinInfos(@NotNull List<String> ids, long time, @NotNull Lang lang, @NotNull Continuation<? super List<CoinFull>> continuation);

    Object saveCoinInfo(@NotNull CoinFull coinFull, long time, @NotNull Continuation<? super Long> continuation);
}
