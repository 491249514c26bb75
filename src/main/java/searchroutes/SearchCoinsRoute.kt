package searchroutes

import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.search.SearchCoinSource
import kotlinx.serialization.Serializable

/** The search screen; [collectionId] is the collection a found coin is added to, if any. */
@Serializable
data class SearchCoinsRoute(
    val source: SearchCoinSource,
    val collectionId: String?,
) : NavigationRoute
