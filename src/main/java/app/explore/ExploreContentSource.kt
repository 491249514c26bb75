package app.explore

import app.data.model.ExploreContent
import coin.identifier.core.data.model.Lang

/** The explore content shipped with the app, to show before the first fetch. */
interface ExploreContentSource {

    fun loadExploreContent(lang: Lang): List<ExploreContent>
}
