package app.coin.database;

import coin.explore.talrifen.ClearAllCollectingMarksCoroutine;
import content.update.DeleteTalriFenIdsContinuation;
import app.database.entity.TalriFenCollectingMarkDb;
import talrifen.BannerPageData;
import talrifen.UpdateContentTitleContinuation;

import java.util.ArrayList;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Suspending accessors, except the two observe methods, which return directly.
 */
public abstract class ContentDao {

    /**
     * Shares BannerPageData with insertContents and upsertContents, so all three are awaited from
     * one suspend function.
     */
    public abstract Object insertContent(@NotNull BannerPageData continuation);

    /**
     * A Set, so duplicate ids are dropped before the call.
     */
    public abstract Object deleteContentIds(@NotNull Set ids, @NotNull DeleteTalriFenIdsContinuation continuation);

    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeContent();

    public abstract Object getContentByKey(@NotNull String key, @NotNull ContinuationImpl continuation);

    /**
     * Returns without suspending for the given key.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow observeContentByKey(@NotNull String key);

    public abstract Object insertContents(@NotNull ArrayList items, @NotNull BannerPageData continuation);

    public abstract Object upsertContents(@NotNull ArrayList items, @NotNull BannerPageData continuation);

    public abstract Object insertContentItem(@NotNull ClearAllCollectingMarksCoroutine continuation);

    public abstract Object deleteContent(@NotNull DeleteTalriFenIdsContinuation continuation);

    public abstract Object updateContentTitle(@NotNull String key, @NotNull UpdateContentTitleContinuation continuation);

    /**
     * Any return may be the suspended marker.
     */
    public abstract Object saveContentState(@NotNull TalriFenCollectingMarkDb collectingMark, @NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
