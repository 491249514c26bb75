/*
 * Adapts item clicks into view model calls by launching onCollectionClicked in the view model's
 * scope. That coroutine is therefore bound to the view model rather than to the fragment's view
 * lifecycle.
 */
package app.collection

import android.view.View
import androidx.lifecycle.viewModelScope
import collections.ui.CollectionItem
import kotlinx.coroutines.launch

public class CollectionItemClickHandler(
    private val fragment: CoinCollectionSelectionBottomSheetDialogFragment,
) : (View, CollectionItem) -> Unit {
    override fun invoke(view: View, item: CollectionItem) {
        fragment.viewModel.viewModelScope.launch {
            fragment.viewModel.onCollectionClicked(item)
        }
    }
}
