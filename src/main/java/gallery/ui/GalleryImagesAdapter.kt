/*
 * Binds each ImageSource in the list to a zoomable PhotoView page for the gallery pager. Rows are
 * diffed by equality, images load at the BIG size, and each load goes through
 * ImagePlaceholderListener, which draws over the holder's cached placeholder color.
 */
package gallery.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.navigation3.ImageSource
import coin.identifier.core.ui.ext.view.ImageSizeUi
import com.github.chrisbanes.photoview.PhotoView
import databinding.GalleryItemBinding
import viewext.getLayoutInflater
import viewext.loadImage

class GalleryImagesAdapter : ListAdapter<ImageSource, GalleryImagesAdapter.ImageViewHolder>(ImageDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = parent.getLayoutInflater().inflate(R.layout.gallery_item, parent, false)
            ?: throw NullPointerException("rootView")
        // The inflated layout root must be a PhotoView; any other root type fails this cast.
        return ImageViewHolder(GalleryItemBinding(view as PhotoView))
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = getItem(position)
        val view = holder.binding.root
        // The listener gets the holder so the loaded image can be layered over that holder's
        // placeholder color.
        view.loadImage(image, ImageSizeUi.BIG) { listener(ImagePlaceholderListener(holder)) }
    }

    class ImageViewHolder(val binding: GalleryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Resolved once per holder so every image load bound to it reuses the same color.
         */
        val placeholderColor = binding.root.context.getColor(R.color.light_gray)
    }

    /**
     * Both checks use equals, so an entry counts as the same item only when fully equal; a changed
     * source is handled as a removal plus an insertion.
     */
    class ImageDiffCallback : DiffUtil.ItemCallback<ImageSource>() {
        override fun areItemsTheSame(oldItem: ImageSource, newItem: ImageSource): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: ImageSource, newItem: ImageSource): Boolean =
            oldItem == newItem
    }

}
