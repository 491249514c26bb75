package app.explore2;

import app.explore.data.MarkExploreContentAsReadCoroutine;

import coin.identifier.features.explore.data.model.ExploreContentType;

import content.update.ContentFilter;
import content.update.ContentQuery;

import continuations.ContinuationImpl;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Methods that take a ContinuationImpl may return the suspension marker instead of a result.
 * Callers must hand it back unchanged.
 */
public interface ExploreContentDataSource {
    @NotNull
    public abstract ContentFlowMapper getContentStore();

    public abstract Object updateContent(@NotNull String contentId, @NotNull MarkExploreContentAsReadCoroutine isRead);

    public abstract Object insertContents(@NotNull List contentItems, @NotNull ContinuationImpl continuation);

    @NotNull
    public abstract MappedFlow getContentPage(int limit, @NotNull ExploreContentType filters);

    public abstract Object getContentById(@NotNull String contentId, @NotNull ContinuationImpl continuation);

    public abstract Object observeContents(@NotNull ContentQuery query);

    public abstract Object removeContents(@NotNull Set contentIds, @NotNull ContentQuery removeLegacy);

    /**
     * The Enum return type also admits the suspension marker, which is itself an enum constant.
     */
    public abstract Enum getCurrentContentLang(@NotNull ContinuationImpl continuation);

    public abstract Object getFilteredContents(@NotNull ContentFilter isOfficial);
 }
