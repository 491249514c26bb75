/*
 * Three-way result state: loading, a list of identified-object result items, or an error carrying
 * the throwable.
 */
package coin.history

import app.identification.ui.ResultListItem

sealed class CollectionState {
    data object Loading : CollectionState()
    data class Content(val results: List<ResultListItem.IdentifyObjectUi>) : CollectionState()
    data class Error(val throwable: Throwable) : CollectionState()
}
