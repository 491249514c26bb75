/*
 * Saved frame that re-enters AlbumSyncRepository.insertCoinsInCollection, keeping a String and
 * three object slots across suspensions while the method works through its awaited steps.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {172, 173, 174, 175, 176, 178, 179}, m = "updateCoinInCollectionUserData")
public final class UpdateCoinInCollectionUserDataContinuation extends ContinuationImpl {
    // L$0 is typed String while L$1 to L$3 are plain Object slots; the re-entered method decides
    // what each holds.
    public String L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public UpdateCoinInCollectionUserDataContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // All three arguments are null on re-entry.
        return this.this$0.insertCoinsInCollection(null, null, null, this);
    }
}
