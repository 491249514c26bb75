/*
 * Dispatches a click by casting target to the type that the action code expects and then calling
 * that object's handler. The code and the target type must match, or the cast throws
 * ClassCastException when the view is clicked.
 */
package app.subscription.ui

import android.view.View
import app.explore.ui.ExploreContentAdapter
import gallery.ui.GalleryFragment
import app.ui.search.SearchInputView
import kotlinx.coroutines.flow.update

/**
 * Click listener whose handler is selected by [action].
 *
 * [target] is the object the selected handler acts on.
 *
 * See also [ClickRouter].
 */
class ActionClickListener(
    private val target: Any?,
    private val action: Int,
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (target as SubsBannerAdapter.BannerViewHolder).onContinueClicked.invoke()
            }

            1 -> {
                target as ExploreContentAdapter.VideoHolder
                target.onItemClicked.invoke(target.item)
            }

            2 -> {
                val vm = (target as GalleryFragment).viewModel
                // Compares count, not position, with the last index of images: with 5 images
                // lastIndex is 4, so count 3 adds one to position and count 4 does nothing.
                if (vm.count.value < vm.images.value.lastIndex) vm.position.update { it + 1 }
            }

            3 -> {
                target as SearchInputView
                // Clearing and the onInputCleared callback both happen only when editText is
                // non-null.
                target.editText?.let { editText ->
                    editText.text?.clear()
                    target.onInputCleared()
                }
            }

            else -> {
                // Any other code treats target as an optional function, so a null target makes the
                // click do nothing.
                target as (() -> Unit)?
                target?.invoke()
            }
        }
    }
}
