/*
 * Loads one daily insight into a screen state. It first fetches the insight for the current
 * language, then marks it as read and loads its linked items. Finally it watches every explore
 * content type to find out which items are new. The loading, error and content states are
 * published through `state`. All of this work runs once, from `init`, inside `viewModelScope`.
 */
package explore

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import base.BaseViewModel
import coin.identifier.features.explore.data.model.ExploreContentType
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import app.explore.data.ExploreContentRepository
import app.explore.content.toExploreContentItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import repository.LangRepository
import navigation.routes.DailyInsightRoute
import app.navigation2.ImageSourceFactory
import app.navigation2.UiTextResolver

class DailyInsightViewModel(
    savedState: SavedStateHandle,
    val exploreContentRepository: ExploreContentRepository,
    val exploreContentReadStatusRepository: ExploreContentReadStatusRepository,
    val langRepository: LangRepository,
    val trackerExploreAnalyticEvents: IExploreAnalyticEventsTracker,
) : BaseViewModel() {

    /**
     * The route is decoded from the saved navigation arguments, and its `contentId` keys each
     * fetch and the read mark.
     */
    private val route = savedState.toRoute<DailyInsightRoute>()

    private val mutableState: MutableStateFlow<InsightState> = MutableStateFlow(InsightState.Loading)
    val state = mutableState.asStateFlow()

    init {
        viewModelScope.launch {

            // The language is read once as a snapshot, so a later language change does not fetch
            // the insight again.
            val lang = langRepository.getLangFlow().value
            val result = exploreContentRepository
                .fetchContentForLang(route.contentId, lang)

            // On failure the state becomes `Error` and the coroutine returns, so the read mark and
            // the observation below never happen.
            val dailyInsight = result.getOrElse {
                mutableState.value = InsightState.Error(it)
                return@launch
            }

            exploreContentReadStatusRepository.markAsRead(route.contentId)

            // Linked items are fetched once; any entry for which `fetchContent` yields null is
            // dropped.
            val linkedContent = dailyInsight.exploreMore.mapNotNull {
                exploreContentRepository.fetchContent(it.contentId)
            }

            // Each emission rebuilds the whole screen state, but only the set of new IDs differs
            // between emissions.
            exploreContentRepository
                .observeContentTypes(ExploreContentType.entries)
                .map { content -> content.filter { it.isNew }.map { it.contentId }.toSet() }
                .collect { newContentIds ->

                    val image = ImageSourceFactory.fromServerPath(dailyInsight.fullArticleImageId)
                    val title = UiTextResolver.ofNullableText(dailyInsight.title)

                    // The order is intro, main text, every paragraph, final text, and then the
                    // header; for example, an empty intro, one main text, two paragraphs and one
                    // linked item give Description, Paragraph, Paragraph, ExploreMoreTitle.
                    val content = buildList {
                        dailyInsight.introductoryText?.takeIf { it.isNotEmpty() }?.let {
                            add(ExploreItem.Intro(UiTextResolver.ofNullableText(it)))
                        }
                        dailyInsight.mainText?.takeIf { it.isNotEmpty() }?.let {
                            add(ExploreItem.Description(UiTextResolver.ofNullableText(it)))
                        }
                        dailyInsight.additionalContent.forEach {
                            add(
                                ExploreItem.Paragraph(
                                    title = UiTextResolver.ofNullableText(it.title),
                                    image = ImageSourceFactory.fromServerPath(it.imageId),
                                    text = UiTextResolver.ofNullableText(it.text),
                                )
                            )
                        }
                        dailyInsight.finalText?.takeIf { it.isNotEmpty() }?.let {
                            add(ExploreItem.Description(UiTextResolver.ofNullableText(it)))
                        }
                        // Only the header goes into `content`; the linked items themselves are
                        // published separately as `linkedContent`.
                        if (linkedContent.isNotEmpty()) add(ExploreItem.ExploreMoreTitle)
                    }

                    // newContentIds holds the newest item of each type while it is unread; such an
                    // item carries the new label.
                    val linked = linkedContent.map { it.toExploreContentItem(newContentIds.contains(it.contentId)) }

                    // Each emission replaces the previous Content state.
                    mutableState.value = InsightState.Content(
                        contentImage = image,
                        contentName = title,
                        content = content,
                        linkedContent = linked,
                    )
                }
        }
    }

    /** The video popup was closed. Nothing in the tree shows a follow-up, so this screen does nothing more. */
    fun onPopupClosed() = Unit

    /** The insight's content is on screen (the read mark is stored when it loads). */
    fun onContentSubmitted(state: InsightState.Content) = Unit
}
