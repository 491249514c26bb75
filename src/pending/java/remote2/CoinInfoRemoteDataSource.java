package remote2;

import coin.identifier.core.data.model.Lang;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Each method may return COROUTINE_SUSPENDED and finish through the continuation.
 */
public interface CoinInfoRemoteDataSource {
    Object getCoinInfo(@NotNull String coinId, @NotNull Lang lang, @NotNull qe.c_2 continuation);

    Object getCoinInfoList(@NotNull List coinIds, @NotNull Lang lang, @NotNull qe.c_2 continuation);
}
