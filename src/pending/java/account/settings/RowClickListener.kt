/*
 * Dispatches a click in one of two ways: kind 0 toggles a settings switch and reports the row, and
 * any other kind passes the coin's image pair to a function.
 */
package account.settings

import android.view.View
import app.coininfo.ui2.CoinImagesAdapter

class RowClickListener(
    val kind: Int,
    val target: Any,
    val source: Any
    ) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val holder = target as SwitchOptionViewHolder
                val binding = holder.binding

                // The switch is toggled before the callback runs, so it already shows its new
                // position when the callback reads it.
                binding.settingsSwitch.toggle()

                val callback = source as AccountFragment.ItemClickCallback

                callback.invoke(
                    v,
                    holder.item
                )
            }
            else -> {
                val holder = source as CoinImagesAdapter.InfoImagesViewHolder
                val reverseImageModel = holder.imagesItem
                val obverseImageModel = holder.imagesItem

                val images = listOf(
                    obverseImageModel.obverseImage,
                    reverseImageModel.reverseImage
                )

                @Suppress("UNCHECKED_CAST")
                val function = target as (Int, List<*>) -> Unit

                // Builds the same obverse-then-reverse list as BoundClickListener kind 2, but
                // passes 0 as the first argument where that branch passes 1.
                function.invoke(0, images)
            }
        }
    }
}
