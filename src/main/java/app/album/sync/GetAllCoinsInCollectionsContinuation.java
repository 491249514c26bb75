/*
 * Saved frame for AlbumSyncRepository.getAllCoinsInCollections; with no fields beyond result and
 * label, it carries only the awaited value and the resume step.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = 122, m = "getAllCoinsInCollections")
public final class GetAllCoinsInCollectionsContinuation extends ContinuationImpl {
    /**
     * result receives whatever the awaited call delivered, for the method to read after resuming.
     */
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public GetAllCoinsInCollectionsContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getAllCoinsInCollections(this);
    }
}
