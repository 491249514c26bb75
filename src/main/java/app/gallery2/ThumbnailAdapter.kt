/*
 * Shows a list of image sources as thumbnails and reports taps on them by adapter position. Lists
 * go in through ListAdapter's submitList, and the diff callback compares items only by equality.
 * Each holder wires its click listener once when it is created, and that listener passes the
 * holder's current position to the shared PageSelectionCallback.
 */
package app.gallery2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gallery2.databinding.ItemCoinUserPhotoPreviewBinding
import app.gallery.PageSelectionCallback
import app.navigation3.ImageSource
import coin.identifier.core.ui.ext.view.ImageSizeUi
import viewext.getLayoutInflater
import viewext.loadImage

internal class ThumbnailAdapter(
    val onItemClicked: PageSelectionCallback
) : ListAdapter<ImageSource, ThumbnailAdapter.ThumbnailHolder>(ThumbnailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        return ThumbnailHolder(
            ItemCoinUserPhotoPreviewBinding.inflate(
                /* inflater = */ parent.getLayoutInflater(),
                /* parent = */ parent,
                /* attachToParent = */ false
            ),
            onItemClicked = onItemClicked
        )
    }


    /**
     * Thumbnails load at the BIG image size, and the completion lambda is empty, so the load
     * result is ignored.
     */
    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        val currentThumbnail = getItem(position)

        holder.binding.imageView.loadImage(
            imageSource = currentThumbnail,
            size = ImageSizeUi.BIG
        ) {}
    }

    // ViewHolder
    internal class ThumbnailHolder(
        val binding: ItemCoinUserPhotoPreviewBinding,
        onItemClicked: PageSelectionCallback
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The listener is set once per holder rather than on each bind, and it reads
         * bindingAdapterPosition only when tapped, so a holder reused or moved by a diff reports
         * where it sits now.
         */
        init {
            binding.imageView.setOnClickListener(
                { onItemClicked(bindingAdapterPosition) }
            )
        }
    }

    /**
     * Identity and content are the same equality check, so areContentsTheSame is only reached for
     * equal items and then returns true. A changed ImageSource is diffed as a removal plus an
     * insertion, not an in-place change.
     */
    internal class ThumbnailDiffCallback : DiffUtil.ItemCallback<ImageSource>() {
        override fun areItemsTheSame(oldItem: ImageSource, newItem: ImageSource): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ImageSource, newItem: ImageSource): Boolean {
            return oldItem == newItem
        }
    }
}
