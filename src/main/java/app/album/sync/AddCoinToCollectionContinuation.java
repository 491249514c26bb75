/*
 * Records where AlbumSyncRepository.addCoinToCollection paused and the values it still needs, then
 * re-enters that method when the awaited work finishes.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {126, 128, 131}, m = "addCoinToCollection")
public final class AddCoinToCollectionContinuation extends ContinuationImpl {
    // L$0, L$1 and L$2 hold intermediate values that must outlive a suspension, because locals of
    // the paused method do not survive one.
    public Object L$0;
    public String L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public AddCoinToCollectionContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit turns label negative, a mark the re-entered method can test to tell
        // resuming from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.addCoinToCollection(null, null, this);
    }
}
