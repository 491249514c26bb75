/*
 * Shows a grid of user coin photos plus an add slot, diffing lists through ListAdapter. A single
 * view holder type serves both kinds of item, and binding toggles its views to match. Clicks go to
 * the two constructor callbacks: the delete click passes the photo bound at click time.
 */
package collection.photos.ui

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.coininfo.CoinUserPhotoUi
import app.ext.layoutInflater
import app.ext.loadImageMiddle
import app.ui.binding4.ImagePairBinding
import kotlin.properties.Delegates

internal class PhotoAdapter(
  private val onDeletePhotoClicked: (photo: CoinUserPhotoUi.Photo) -> Unit,
  private val onAddPhotoClicked: () -> Unit
) : ListAdapter<CoinUserPhotoUi, RecyclerView.ViewHolder>(PhotoDiffCallback()) {

  /**
   * Both checks use plain equality, so an edited photo counts as a different item and is animated
   * as remove plus insert.
   */
  class PhotoDiffCallback : DiffUtil.ItemCallback<CoinUserPhotoUi>() {
    override fun areItemsTheSame(
      oldItem: CoinUserPhotoUi,
      newItem: CoinUserPhotoUi
    ): Boolean {
      return oldItem == newItem
    }

    override fun areContentsTheSame(
      oldItem: CoinUserPhotoUi,
      newItem: CoinUserPhotoUi
    ): Boolean {
      return oldItem == newItem
    }
  }

  class PhotoViewHolder(
    val binding: ImagePairBinding,
    onDeletePhotoClicked: (photo: CoinUserPhotoUi.Photo) -> Unit,
    onAddPhotoClicked: () -> Unit
  ) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Reading itemModel before any Photo is bound throws IllegalStateException.
     */
    var itemModel: CoinUserPhotoUi.Photo by Delegates.notNull()

    /**
     * Listeners are set once per holder; delete reads itemModel when clicked, so it gets the
     * current photo after recycling.
     */
    init {
      binding.emptyImage.setOnClickListener {
        onAddPhotoClicked.invoke()
      }
      binding.deleteBtn.setOnClickListener {
        onDeletePhotoClicked.invoke(itemModel)
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder creates only PhotoViewHolder and viewType is
    // ignored.
    holder as PhotoViewHolder
    when (val item = getItem(position)) {
      CoinUserPhotoUi.AddEvent -> {
        // A holder reused for the add slot keeps its old itemModel, but the delete button is
        // hidden.
        holder.binding.emptyImage.isVisible = true
        holder.binding.imagePreview.isVisible = false
        holder.binding.deleteBtn.isVisible = false
      }

      is CoinUserPhotoUi.Photo -> {
        holder.itemModel = item
        holder.binding.emptyImage.isVisible = false
        holder.binding.imagePreview.isVisible = true
        holder.binding.deleteBtn.isVisible = true
        holder.binding.imagePreview.run {
          loadImageMiddle(item.image)
        }
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    return PhotoViewHolder(
      ImagePairBinding.inflate(parent.layoutInflater, parent, false),
      onDeletePhotoClicked,
      onAddPhotoClicked
    )
  }

}
