/*
 * Resume frame for AlbumSyncRepository.checkSavedCollectionAdded; it has no slots beyond the
 * resumed value and the step counter, so no other value is kept here across a suspension.
 */
package app.album.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {25, 26}, m = "checkSavedCollectionAdded")
public final class CheckSavedCollectionAddedContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public CheckSavedCollectionAddedContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit set here makes label negative so the resumed call can recognise this object
        // as its own saved frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkSavedCollectionAdded(this);
    }
}
