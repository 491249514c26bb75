package searchroutes

import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.search.CoinPopularGroup
import coin.identifier.core.navigation.route.search.SearchCoinSource
import kotlinx.serialization.Serializable

/** The coins of one popular group, opened from the search screen with its source and collection. */
@Serializable
data class PopularCoinsGroupRoute(
    val coinPopularGroup: CoinPopularGroup,
    val source: SearchCoinSource,
    val collectionId: String?,
) : NavigationRoute
