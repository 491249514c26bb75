/*
 * Shows a coin's images as one horizontal row. images() turns each state into an ordered list of
 * sources, and onBindViewHolder rebuilds the row with one ImageView per source. A tap opens the
 * gallery at that image's index within the encoded list.
 */
package coin.identifier.features.coin_info.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.navigation3.ImageSource
import coin.identifier.features.coin_info.ui.CoinInfoImagesState
import base.BaseViewModel
import navigation.gallery.GalleryRoute
import viewext.loadImage

/**
 * Stand-in for the coin profile's image header (its pager is not in the tree): one item, the coin's
 * sides in a row; a tapped side opens the gallery at that image.
 */
class CoinProfileImagesAdapter(
    private val viewModel: BaseViewModel,
) : ListAdapter<CoinInfoImagesState, CoinProfileImagesAdapter.ImagesHolder>(Diff) {

    class ImagesHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagesHolder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ImagesHolder(row)
    }

    override fun onBindViewHolder(holder: ImagesHolder, position: Int) {
        val images = images(getItem(position))
        // 160 dp converted to pixels and truncated; at density 2.625 that is 420 px.
        val size = (holder.row.resources.displayMetrics.density * 160).toInt()
        // Holders are reused, so the old image views are dropped before new ones are added;
        // otherwise a rebind would append a second set.
        holder.row.removeAllViews()
        images.forEachIndexed { index, image ->
            val view = ImageView(holder.row.context)
            view.contentDescription = "coin image ${index + 1}"
            // A width of 0 with weight 1 shares the row evenly: halves for two images, thirds for
            // three.
            holder.row.addView(view, LinearLayout.LayoutParams(0, size, 1f))
            view.loadImage(image)
            view.setOnClickListener { viewModel.navigate(GalleryRoute(index, images.map { it.encode() })) }
        }
    }

    /**
     * The order sets the gallery index: obverse is 0, reverse is 1, and on a result the user's
     * image is 2.
     */
    private fun images(state: CoinInfoImagesState): List<ImageSource> = when (state) {
        is CoinInfoImagesState.InfoImages -> listOf(state.obverseImage, state.reverseImage)
        is CoinInfoImagesState.InfoResultImages -> listOf(state.obverseImage, state.reverseImage, state.userImage)
    }

    private object Diff : DiffUtil.ItemCallback<CoinInfoImagesState>() {
        /**
         * Every state counts as the same item, so a new state updates the row in place whenever
         * its contents differ.
         */
        override fun areItemsTheSame(oldItem: CoinInfoImagesState, newItem: CoinInfoImagesState) = true
        override fun areContentsTheSame(oldItem: CoinInfoImagesState, newItem: CoinInfoImagesState) = oldItem == newItem
    }
}
