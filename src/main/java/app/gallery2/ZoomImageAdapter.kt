/*
 * Shows each image source in a list as a full-size photo item with no click handling. Lists go in
 * through ListAdapter's submitList and are diffed by plain equality of ImageSource. Holders only
 * keep their binding, and all loading happens in onBindViewHolder.
 */
package app.gallery2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gallery2.databinding.ItemCoinUserPhotoZoomBinding
import app.navigation3.ImageSource
import coin.identifier.core.ui.ext.view.ImageSizeUi
import viewext.getLayoutInflater
import viewext.loadImage

internal class ZoomImageAdapter : ListAdapter<ImageSource, ZoomImageAdapter.ZoomImageHolder>(ZoomImageDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoomImageHolder {
        return ZoomImageHolder(
            ItemCoinUserPhotoZoomBinding.inflate(
                /* inflater = */ parent.getLayoutInflater(),
                /* parent = */ parent,
                /* attachToParent = */ false
            )
        )
    }

    /**
     * Each bind reloads the image at the BIG size into photoView, and the empty completion lambda
     * ignores the result.
     */
    override fun onBindViewHolder(holder: ZoomImageHolder, position: Int) {
        val currentThumbnail = getItem(position)

        holder.binding.photoView.loadImage(
            imageSource = currentThumbnail,
            size = ImageSizeUi.BIG
        ) {}
    }

    // ViewHolder
    internal class ZoomImageHolder(
        val binding: ItemCoinUserPhotoZoomBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Because both checks use equals, an equal item is never rebound after a new list is
     * submitted. An unequal one is replaced through a removal and an insertion.
     */
    internal class ZoomImageDiffCallback : DiffUtil.ItemCallback<ImageSource>() {
        override fun areItemsTheSame(oldItem: ImageSource, newItem: ImageSource): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ImageSource, newItem: ImageSource): Boolean {
            return oldItem == newItem
        }
    }
}
