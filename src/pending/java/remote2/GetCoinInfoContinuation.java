/*
 * Resume state for CoinInfoRepositoryImpl.getCoinInfo. L$0 and L$1 are typed as the coin id String
 * and the Lang, so the request's inputs can last through a suspension, while label and result
 * track progress. invokeSuspend calls getCoinInfo again with itself.
 */
package remote2;

import coin.identifier.core.data.model.Lang;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import le.o_2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.coin_info.data.datasource.remote.CoinInfoRemoteDataSourceImpl", f = "CoinInfoRemoteDataSourceImpl.kt", l = {15}, m = "getCoinInfo-0E7RQCE")
public final class GetCoinInfoContinuation extends ContinuationImpl {
    public String L$0;
    public Lang L$1;
    public int label;
    public Object result;
    public final CoinInfoRepositoryImpl this$0;

    public GetCoinInfoContinuation(CoinInfoRepositoryImpl coinInfoRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.this$0 = coinInfoRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object coinInfo = this.this$0.getCoinInfo(null, null, this);
        // The suspended marker passes through unchanged. A completed value is wrapped in a new
        // o_2.
        return coinInfo == CoroutineSingletons.COROUTINE_SUSPENDED ? coinInfo : new o_2<>(coinInfo);
    }
}
