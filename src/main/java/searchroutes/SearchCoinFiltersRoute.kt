package searchroutes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/** The search filters screen; [query] is the search text the result count is taken for. */
@Serializable
data class SearchCoinFiltersRoute(
    val query: String,
) : AccountPhotoOptionsArgs
