/*
 * Saved frame for AlbumSyncRepository.updateCoinInCollection, carrying two object slots and an
 * Iterator across suspensions and re-entering the method after each awaited step.
 */
package app.album.sync;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {141, 144, 147, 157, 162}, m = "updateCoinInCollection")
public final class UpdateCoinInCollectionContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    // With the Iterator stored here, a loop interrupted by a suspension resumes at the following
    // element.
    public Iterator L$2;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public UpdateCoinInCollectionContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Both the coin data and the collection id go in as null; work after resuming relies on
        // L$0, L$1 and L$2.
        return this.this$0.updateCoinInCollection(null, null, this);
    }
}
