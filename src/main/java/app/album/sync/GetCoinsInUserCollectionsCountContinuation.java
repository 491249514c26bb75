/*
 * Saved frame for AlbumSyncRepository.getCoinsInUserCollectionsCount; it keeps nothing but the
 * resumed value and the step counter between the method's suspension and its return.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = 105, m = "getCoinsInUserCollectionsCount")
public final class GetCoinsInUserCollectionsCountContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public GetCoinsInUserCollectionsCountContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // label gains the sign bit and turns negative, a mark the method can test to pick up this
        // frame again.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getCoinsInUserCollectionsCount(this);
    }
}
