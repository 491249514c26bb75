/*
 * Shows coin images in a RecyclerView with one of two layouts, chosen by the item's subtype:
 * obverse and reverse only, or both plus the user's own image. The item subtype sets the view
 * type, the view type sets which binding and holder are created, and binding stores the item on
 * the holder before loading its images. Click listeners are attached once per holder and read the
 * stored item when clicked. Each click reports an index and the obverse and reverse pair to the
 * constructor callback.
 */
package app.coininfo.ui2

import app.binding.ShapedImageBinding
import app.binding.TwoImageBinding
import app.coin.model.loadImage
import app.coininfo.ui2.CoinImagesAdapter.CoinImagesViewHolder.Companion.bindImage
import app.delegate.selectableItem
import app.navigation3.ImageSource
import coin.identifier.features.coin_info.ui.CoinImagesUi
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

internal class CoinImagesAdapter(
    private val onProfileImageClicked: (Int, List<ImageSource>) -> Unit,
) : ListAdapter<CoinImagesUi, CoinImagesAdapter.CoinImagesViewHolder>(
    CoinImagesDiffCallback(),
) {

    /**
     * These numbers must match the branches in onCreateViewHolder, where 0 inflates the two-image
     * layout and 1 inflates the shaped layout with the user image.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CoinImagesUi.InfoImages -> 0
        is CoinImagesUi.InfoResultImages -> 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CoinImagesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch throws for any view type other than the two that getItemViewType
        // returns.
        return when (viewType) {
            0 -> {
                val binding = TwoImageBinding.inflate(inflater, parent, false)
                InfoImagesViewHolder(
                    binding = binding,
                    onProfileImageClicked = onProfileImageClicked,
                )
            }

            1 -> {
                val binding = ShapedImageBinding.inflate(inflater, parent, false)
                InfoResultImagesViewHolder(
                    binding = binding,
                    onProfileImageClicked = onProfileImageClicked,
                )
            }

            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    override fun onBindViewHolder(
        holder: CoinImagesViewHolder,
        position: Int,
    ) {
        val item = getItem(position)
        when (holder) {
            is InfoImagesViewHolder -> {
                // The cast holds because this holder was created for the view type of the item at
                // this same position.
                val info = item as CoinImagesUi.InfoImages
                holder.itemModel = info
                holder.binding.imageCoinObverse.bindImage(info.obverseImage)
                holder.binding.imageCoinReverse.bindImage(info.reverseImage)
            }

            is InfoResultImagesViewHolder -> {
                val result = item as CoinImagesUi.InfoResultImages
                holder.itemModel = result
                holder.binding.imageCoinObverse.bindImage(result.obverseImage)
                holder.binding.imageCoinReverse.bindImage(result.reverseImage)
                // The user's photo is center-cropped to fill its view, while the coin sides are
                // fit-centered by bindImage.
                holder.binding.userImage.loadImage(result.userImage) { centerCrop() }
            }
        }
    }

    internal sealed class CoinImagesViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {

        companion object {
            @JvmStatic
            fun ImageView.bindImage(image: ImageSource) {
                loadImage(image) { fitCenter() }
            }
        }
    }

    private class InfoImagesViewHolder(
        val binding: TwoImageBinding,
        onProfileImageClicked: (Int, List<ImageSource>) -> Unit,
    ) : CoinImagesViewHolder(binding.root) {

        /**
         * Assigned in onBindViewHolder, and it must be set before any click, because the listeners
         * read it.
         */
        var itemModel: CoinImagesUi.InfoImages by Delegates.selectableItem()

        init {
            binding.imageCoinObverse.setOnClickListener {
                // The obverse reports index 1 and the reverse reports index 2, each with the same
                // two-image list in obverse, reverse order.
                onProfileImageClicked(1, listOf(itemModel.obverseImage, itemModel.reverseImage))
            }
            binding.imageCoinReverse.setOnClickListener {
                onProfileImageClicked(2, listOf(itemModel.obverseImage, itemModel.reverseImage))
            }
        }
    }

    private class InfoResultImagesViewHolder(
        val binding: ShapedImageBinding,
        onProfileImageClicked: (Int, List<ImageSource>) -> Unit,
    ) : CoinImagesViewHolder(binding.root) {

        var itemModel: CoinImagesUi.InfoResultImages by Delegates.selectableItem()

        init {
            binding.imageCoinObverse.setOnClickListener {
                onProfileImageClicked(1, listOf(itemModel.obverseImage, itemModel.reverseImage))
            }
            binding.imageCoinReverse.setOnClickListener {
                onProfileImageClicked(1, listOf(itemModel.obverseImage, itemModel.reverseImage))
            }
        }
    }

    private class CoinImagesDiffCallback : DiffUtil.ItemCallback<CoinImagesUi>() {

        /**
         * Items are matched by full equality, so an item whose content changes counts as a new
         * item rather than an update of the old one.
         */
        override fun areItemsTheSame(
            oldItem: CoinImagesUi,
            newItem: CoinImagesUi,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: CoinImagesUi,
            newItem: CoinImagesUi,
        ): Boolean = oldItem == newItem
    }
}
