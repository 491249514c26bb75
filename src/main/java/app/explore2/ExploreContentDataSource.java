/*
 * Declares a store for explore content in which most operations take a kotlin Continuation as
 * their last parameter and return Object, completing their result through that continuation.
 * getContentStore and getContentPage are the two exceptions and return their values directly.
 * Callers insert, update, remove and look up ExploreContent items by string id, and can read the
 * current Lang and a list of ExploreContentDb rows.
 */
package app.explore2;

import app.data.model.ExploreContent;
import app.database.entity.ExploreContentDb;
import coin.identifier.core.data.model.Lang;

import coin.identifier.features.explore.data.model.ExploreContentType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;


import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface ExploreContentDataSource {
    @NotNull
    public abstract ContentFlowMapper getContentStore();

    public abstract Object updateContent(@NotNull String contentId, @NotNull Continuation<? super Unit> continuation);

    public abstract Object insertContents(@NotNull List<ExploreContent> contentItems, @NotNull Continuation<? super Unit> continuation);

    /**
     * Returns a Flow directly instead of completing a continuation.
     */
    @NotNull
    public abstract kotlinx.coroutines.flow.Flow<List<ExploreContent>> getContentPage(int limit, @NotNull ExploreContentType filters);

    public abstract Object getContentById(@NotNull String contentId, @NotNull Continuation<? super ExploreContent> continuation);

    /**
     * Completes with a list of strings, not with a stream.
     */
    public abstract Object observeContents(@NotNull Continuation<? super List<String>> continuation);

    /**
     * The ids come as a Set, so one call cannot name the same id twice.
     */
    public abstract Object removeContents(@NotNull Set<String> contentIds, @NotNull Continuation<? super Unit> continuation);

    public abstract Object getCurrentContentLang(@NotNull Continuation<? super Lang> continuation);

    public abstract Object getFilteredContents(@NotNull Continuation<? super List<ExploreContentDb>> continuation);
 }
