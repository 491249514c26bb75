/*
 * Saved frame for AlbumSyncRepository.hasAnyNotSyncedOrDeletedCoinsInCollections; it carries the
 * awaited value in result and the resume step in label, and calls the method again once that value
 * arrives.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = 220, m = "hasAnyNotSyncedOrDeletedCoinsInCollections")
public final class HasAnyNotSyncedOrDeletedCoinsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public HasAnyNotSyncedOrDeletedCoinsContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE keeps the low bits of label but makes it negative, the mark
        // of a resumed frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.hasAnyNotSyncedOrDeletedCoinsInCollections(this);
    }
}
