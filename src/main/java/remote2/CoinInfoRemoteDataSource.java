/*
 * Declares the remote fetch of full coin details in Kotlin suspend form, for one coin id or for a
 * list of ids, in a given Lang. Each fetch returns a kotlin Result.
 */
package remote2;

import app.coin.model.CoinFull;

import coin.identifier.core.data.model.Lang;

import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface CoinInfoRemoteDataSource {
    Object getCoinInfo(@NotNull String coinId, @NotNull Lang lang, @NotNull Continuation<? super Result<CoinFull>> continuation);

    Object getCoinInfoList(@NotNull List<String> coinIds, @NotNull Lang lang, @NotNull Continuation<? super Result<List<CoinFull>>> continuation);
}
