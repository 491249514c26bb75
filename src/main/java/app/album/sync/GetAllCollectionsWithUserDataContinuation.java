/*
 * Saved frame for AlbumSyncRepository.getAllCollectionsWithUserData, keeping a List and a
 * LinkedHashMap alive across suspensions and re-entering the method when each awaited step
 * completes.
 */
package app.album.sync;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.collections.data.datasource.local.CoinCollectionsLocalDataSourceImpl", f = "CoinCollectionsLocalDataSourceImpl.kt", l = {51, 52, 53}, m = "getAllCollectionsWithUserData")
public final class GetAllCollectionsWithUserDataContinuation extends ContinuationImpl {
    // L$0 and L$1 keep partial results across suspensions; a LinkedHashMap keeps its entries in
    // insertion order, so that order survives each resume.
    public List L$0;
    public LinkedHashMap L$1;
    public Object result;
    public int label;
    public final AlbumSyncRepository this$0;

    public GetAllCollectionsWithUserDataContinuation(AlbumSyncRepository albumSyncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = albumSyncRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // With the sign bit set, the method sees a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getAllCollectionsWithUserData(this);
    }
}
