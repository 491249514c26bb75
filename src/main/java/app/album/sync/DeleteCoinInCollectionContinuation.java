/*
 * Saved frame for AlbumSyncRepository.deleteCoinInCollection, carrying one String across its
 * suspensions and re-entering the method on resume.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {206, 207}, m = "deleteCoinInCollection")
public final class DeleteCoinInCollectionContinuation extends ContinuationImpl {
    // L$0 is typed String, the same type as the coinId parameter of deleteCoinInCollection.
    public String L$0;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public DeleteCoinInCollectionContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // A null coin id is passed here; the id is not re-supplied, so the method must read what
        // it kept in this object.
        return this.this$0.deleteCoinInCollection(null, this);
    }
}
