/*
 * Saved frame for AlbumSyncRepository.getCollection, holding only the resumed value and step
 * counter, and re-entering the method after an awaited step completes.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = 58, m = "getCollection")
public final class GetCollectionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public GetCollectionContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The collection id is passed as null here, and this frame has no field holding a copy of
        // it.
        return this.this$0.getCollection(null, this);
    }
}
