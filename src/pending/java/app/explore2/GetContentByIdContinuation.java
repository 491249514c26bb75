/*
 * Serves as the continuation for ExploreContentLocalDataSourceImpl.getContentById. The caller's
 * continuation is kept by the superclass. On resume, the incoming value is stored in result and
 * getContentById is entered again with this object as its continuation.
 */
package app.explore2;

import continuations.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.explore.data.datasource.local.explore_content.ExploreContentLocalDataSourceImpl", f = "ExploreContentLocalDataSourceImpl.kt", l = 36, m = "getContentById")
public final class GetContentByIdContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ExploreContentLocalDataSourceImpl dataSource;
    public GetContentByIdContinuation(ExploreContentLocalDataSourceImpl exploreContentLocalDataSource, ContinuationImpl continuation) {
        super(continuation);
        this.dataSource = exploreContentLocalDataSource;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE makes label negative but keeps its lower bits intact.
        this.label |= Integer.MIN_VALUE;
        return dataSource.getContentById(null,  this);
    }
}
