/*
 * Saved frame for AlbumSyncRepository.saveUserCollection, keeping the CoinCollectionWithUserData,
 * another object and an Iterator across suspensions so the method can resume partway through an
 * iteration.
 */
package app.album.sync;

import java.util.Iterator;

import app.coin.model.CoinCollectionWithUserData;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {66, 68}, m = "saveUserCollection")
public final class SaveUserCollectionContinuation extends ContinuationImpl {
    // L$0 is typed CoinCollectionWithUserData, the same type as the method's input, while L$1 is a
    // plain Object.
    public CoinCollectionWithUserData L$0;
    public Object L$1;
    // The Iterator keeps its position, so resuming continues with the next element rather than the
    // first.
    public Iterator L$2;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public SaveUserCollectionContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveUserCollection(null, this);
    }
}
