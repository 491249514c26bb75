/*
 * Stores the suspended state of ExploreContentFileCache.getDailyInsightContent so the call can go
 * on later. invokeSuspend records the incoming result, marks label and re-enters the same method
 * with null arguments and this object as its continuation.
 */
package app.explore.datasource;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.explore.data.datasource.local.detailed.ExploreDetailedContentLocalDataSourceImpl", f = "ExploreDetailedContentLocalDataSourceImpl.kt", l = 76, m = "getDailyInsightContent")
public final class DailyInsightContentContinuation extends ContinuationImpl {
    public final ExploreContentFileCache dataSource;

    public int label;

    public Object result;

    public DailyInsightContentContinuation(ExploreContentFileCache dataSource, ContinuationImpl continuation) {
        super(continuation);
        this.dataSource = dataSource;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit flags this call to getDailyInsightContent as a resumption, while the lower
        // bits still hold the step it paused at.
        this.label |= Integer.MIN_VALUE;
        return dataSource.getDailyInsightContent(null, null, this);
    }
}
