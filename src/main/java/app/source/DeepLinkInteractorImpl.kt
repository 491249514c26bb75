package app.source

import android.net.Uri
import explore2.ExploreAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * The app's deep links (MainActivity.handleDeepLink -> DeepLinkUriHandler, and AppsFlyer's deep links in
 * MainActivityViewModel): a link is decoded into an [ExploreAction], which is kept until the main screen takes it
 * (getScheduler) and clears it.
 *
 * The link formats are not in the tree; these are this project's: `https://deeplink-host.example/events/<action>[/<id>]`
 * and AppsFlyer's `deep_link_value` (the action) with `deep_link_sub1` (the id), where the action is
 * `explore`, `identification` (id: the capture type), `content` (id: an explore content, e.g. a daily insight),
 * `official-set` (id: the set) or `subscription` (id: the event named in the paywall's analytics).
 */
class DeepLinkInteractorImpl : ContentSource {

    private val pending = MutableStateFlow<ExploreAction?>(null)

    override fun getScheduler(): StateFlow<ExploreAction?> = pending.asStateFlow()

    override fun clear() {
        pending.value = null
    }

    /** The path after /events: its first segment is the action, the second the id. */
    override fun loadFromUri(uri: Uri): ExploreAction? {
        val segments = uri.pathSegments
        if (segments.firstOrNull() != "events") return null
        return action(segments.getOrNull(1), segments.getOrNull(2))
    }

    override fun parseJson(json: JSONObject): ExploreAction? =
        action(json.optString("deep_link_value").ifEmpty { null }, json.optString("deep_link_sub1").ifEmpty { null })

    override fun save(exploreAction: ExploreAction) {
        pending.value = exploreAction
    }

    private fun action(name: String?, id: String?): ExploreAction? = when (name) {
        "explore" -> ExploreAction.OpenExplore
        "identification" -> ExploreAction.OpenIdentification(id.orEmpty())
        "content" -> id?.let { ExploreAction.OpenExploreContent(it) }
        "official-set" -> id?.let { ExploreAction.OpenTalriFenContent(it) }
        "subscription" -> ExploreAction.OpenSubsBanner(id.orEmpty())
        else -> null
    }
}
