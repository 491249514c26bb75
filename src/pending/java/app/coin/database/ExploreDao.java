package app.coin.database;

import coin.identifier.core.database.model.ExploreContentTypeDb;
import content.update.ContentFilter;
import content.update.ContentQuery;
import app.database.entity.ExploreContentReadMarkDb;
import app.explore2.GetContentByIdContinuation;
import app.explore2.GetCurrentContentLangContinuation;
import app.explore.data.MarkExploreContentAsReadCoroutine;

import java.util.ArrayList;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors, except the two observe methods, which return directly.
 */
public abstract class ExploreDao {

    public abstract Object insertExploreSection(@NotNull ContentQuery continuation);

    /**
     * A Set, so duplicate ids are gone before the call.
     */
    public abstract Object insertExploreItems(@NotNull Set ids, @NotNull ContentFilter continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeExploreItems();

    public abstract Object insertExploreFilter(@NotNull GetCurrentContentLangContinuation continuation);

    /**
     * An ArrayList, which may repeat ids, unlike insertExploreItems.
     */
    public abstract Object getExploreByIds(@NotNull ArrayList items, @NotNull ContinuationImpl continuation);

    public abstract Object deleteExploreItems(@NotNull ContentFilter continuation);

    public abstract Object updateExploreItem(@NotNull String id, @NotNull GetContentByIdContinuation continuation);

    public abstract Object saveExploreItem(@NotNull ExploreContentReadMarkDb readMark, @NotNull MarkExploreContentAsReadCoroutine continuation);

    /**
     * Takes the int first, then the type; returns without suspending.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeExploreByType(int value, @NotNull ExploreContentTypeDb type);
}
