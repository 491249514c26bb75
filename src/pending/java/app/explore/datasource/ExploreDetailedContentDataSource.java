package app.explore.datasource;

import app.data.model.DailyInsightContent;

import app.explore.data.DailyInsightContentCoroutine;

import content.update.ContentUpdateCoroutine;

import coin.identifier.core.data.model.Lang;

import kotlin.qe.c_2;

import org.jetbrains.annotations.NotNull;

/**
 * Each method takes its continuation last and returns Object. That value is either the finished
 * result or a marker meaning the call suspended and will resume later.
 */
public interface ExploreDetailedContentDataSource {

    Object loadContentSettings(@NotNull ContentUpdateCoroutine continuation);

    Object getDailyInsightContent(@NotNull String contentKey,
                                  @NotNull Lang lang,
                                  @NotNull c_2 continuation);

    Object getDetailedContent(@NotNull DailyInsightContent contentKey,
                              @NotNull Lang lang,
                              @NotNull DailyInsightContentCoroutine continuation);
}
