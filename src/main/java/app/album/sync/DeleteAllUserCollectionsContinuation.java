/*
 * Saved frame for AlbumSyncRepository.deleteAllUserCollections; it holds only the resumed value
 * and the step counter, and re-enters the method each time an awaited step completes.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {95, 96, 97}, m = "deleteAllUserCollections")
public final class DeleteAllUserCollectionsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public DeleteAllUserCollectionsContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE makes label negative while keeping its low bits, so the step
        // to resume at is preserved.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.deleteAllUserCollections(this);
    }
}
