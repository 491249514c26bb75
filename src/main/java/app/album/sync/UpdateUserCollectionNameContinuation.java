/*
 * Saved frame for AlbumSyncRepository.updateUserCollectionName, holding a boolean and a String
 * across suspensions and re-entering the method when an awaited step completes.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {78, 79}, m = "updateUserCollectionName")
public final class UpdateUserCollectionNameContinuation extends ContinuationImpl {
    // Z$0 and L$0 persist a boolean and a String, since the re-entry below passes null and false
    // instead of the caller's values.
    public boolean Z$0;
    public String L$0;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public UpdateUserCollectionNameContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // A negative label marks a resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateUserCollectionName(null, null, false, this);
    }
}
