/*
 * Resume frame for AlbumSyncRepository.markUserCollectionAsDeleted; invokeSuspend stores the
 * awaited value and re-enters the method with this frame.
 */
package app.album.sync;

import entity.CoinCollectionDb;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the flag in Z$0 and a loaded CoinCollectionDb in L$0 between steps of
 * markUserCollectionAsDeleted.
 */
@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {89, 90, 91}, m = "markUserCollectionAsDeleted")
public final class MarkUserCollectionAsDeletedContinuation extends ContinuationImpl {
    public boolean Z$0;
    public CoinCollectionDb L$0;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public MarkUserCollectionAsDeletedContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit is set so the method sees a negative label and can treat this as a resume
        // of its saved frame.
        this.label |= Integer.MIN_VALUE;
        // A null id and false are passed here; after resuming, the flag the caller gave exists
        // only in Z$0.
        return this.this$0.markUserCollectionAsDeleted(null, false, this);
    }
}
