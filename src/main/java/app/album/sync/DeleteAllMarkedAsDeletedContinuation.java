/*
 * Saved frame for AlbumSyncRepository.deleteAllMarkedAsDeleted, which carries an Iterator across
 * suspensions and re-enters the method when an awaited step finishes.
 */
package app.album.sync;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {225, 226, 228, 229, 231, 232}, m = "deleteAllMarkedAsDeleted")
public final class DeleteAllMarkedAsDeletedContinuation extends ContinuationImpl {
    // Keeping the Iterator here lets the method resume its pass over items where it left off
    // rather than from the start.
    public Iterator L$0;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public DeleteAllMarkedAsDeletedContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The negative label marks this call as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.deleteAllMarkedAsDeleted(this);
    }
}
