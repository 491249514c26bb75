/*
 * Saved frame for AlbumSyncRepository.deleteUserCollection; it keeps one String across suspension
 * and calls the method again when an awaited step completes.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {84, 85}, m = "deleteUserCollection")
public final class DeleteUserCollectionContinuation extends ContinuationImpl {
    // L$0 keeps a String value across suspension, because method parameters are not supplied again
    // on resume.
    public String L$0;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public DeleteUserCollectionContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The negative label is the sign the method can test to reuse this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.deleteUserCollection(null, this);
    }
}
