/*
 * Resume state for CoinInfoRepositoryImpl.getCoinInfoList. It keeps only the Lang in L$0, not the
 * list of ids, along with the step label and the resumed value. invokeSuspend calls
 * getCoinInfoList again with nulls and itself.
 */
package remote2;

import coin.identifier.core.data.model.Lang;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import le.o_2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.coin_info.data.datasource.remote.CoinInfoRemoteDataSourceImpl", f = "CoinInfoRemoteDataSourceImpl.kt", l = {21}, m = "getCoinInfo-0E7RQCE")
public final class GetCoinInfoListContinuation extends ContinuationImpl {
    public Lang L$0;
    public int label;
    public Object result;
    public final CoinInfoRepositoryImpl this$0;

    public GetCoinInfoListContinuation(CoinInfoRepositoryImpl coinInfoRepositoryImpl, ContinuationImpl continuation2) {
        super(continuation2);
        this.this$0 = coinInfoRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object coinInfo = this.this$0.getCoinInfoList(null, null, this);
        // As in the single-coin case, only a value that did not suspend is wrapped in o_2 before
        // it is returned.
        return coinInfo == CoroutineSingletons.COROUTINE_SUSPENDED ? coinInfo : new o_2<>(coinInfo);
    }
}
