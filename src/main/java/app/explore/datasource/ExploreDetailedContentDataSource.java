/*
 * Declares the suspending operations of an explore content source in continuation-passing form.
 * Each method takes a Continuation as its last parameter and returns Object: either the result
 * itself or the coroutine suspension marker.
 */
package app.explore.datasource;

import app.data.model.DailyInsightContent;

import coin.identifier.core.data.model.Lang;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ExploreDetailedContentDataSource {

    Object loadContentSettings(@NotNull Continuation<? super Unit> continuation);

    Object getDailyInsightContent(@NotNull String contentKey,
                                  @NotNull Lang lang,
                                  @NotNull Continuation<? super DailyInsightContent> continuation);

    /**
     * The key here is a DailyInsightContent, not a String, and the call completes with Unit rather
     * than returning content.
     */
    Object getDetailedContent(@NotNull DailyInsightContent contentKey,
                              @NotNull Lang lang,
                              @NotNull Continuation<? super Unit> continuation);
}
