/*
 * Keeps the paused state of AlbumSyncRepository.changeCollectionForCoins, including a live
 * Iterator, and resumes that method when an awaited step completes.
 */
package app.album.sync;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {244, 245, 247, 249}, m = "changeCollectionForCoins")
public final class ChangeCollectionForCoinsContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    // Holding the Iterator itself lets a loop continue at the next element after each suspension
    // instead of restarting at the first.
    public Iterator L$2;
    // Z$0 keeps a boolean across suspensions, since locals do not survive one.
    public boolean Z$0;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public ChangeCollectionForCoinsContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.changeCollectionForCoins(null, null, null, false, this);
    }
}
