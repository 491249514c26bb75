/*
 * Saved frame for AlbumSyncRepository.getCoinInCollectionWithUserData, with two object slots kept
 * across suspensions; it re-enters the method with this frame when an awaited step completes.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {110, 111, 112}, m = "getCoinInCollectionWithUserData")
public final class GetCoinInCollectionWithUserDataContinuation extends ContinuationImpl {
    // L$0 and L$1 are untyped Object slots, so the method has to cast them back to what it stored.
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public GetCoinInCollectionWithUserDataContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The coin id is passed as null on re-entry.
        return this.this$0.getCoinInCollectionWithUserData(null, this);
    }
}
