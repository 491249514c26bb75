/*
 * Shows a coin's user photos as square tiles in a RecyclerView. submit hands a list of
 * CoinUserPhotoEvent items to ListAdapter, which compares it with the shown list through Diff and
 * rebinds what changed. All rows share one holder type built in code, so a holder used for a photo
 * may later show the add tile, and the other way round. Clicks leave through the two callbacks;
 * the delete callback gets the bound photo item.
 */
package coin.identifier.features.collections.ui.collection.userdata.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.coininfo.CoinUserPhotoEvent
import coin.identifier.R
import kotlinx.coroutines.CoroutineScope
import viewext.loadImage

/**
 * The user's photos of a coin in a row: each photo with a remove mark, then the "add photo" tile while more
 * may be added.
 */
class CoinUserPhotoAdapter(
    private val scope: CoroutineScope,
    private val onAddPhotoClick: () -> Unit,
    private val onDeletePhotoClick: (CoinUserPhotoEvent.PhotoEvent) -> Unit,
) : ListAdapter<CoinUserPhotoEvent, CoinUserPhotoAdapter.TileHolder>(Diff) {

    class TileHolder(val root: FrameLayout, val image: ImageView, val label: TextView) : RecyclerView.ViewHolder(root)

    /**
     * submitList compares the lists off the main thread, and when calls overlap, the last list
     * submitted is the one shown.
     */
    fun submit(items: List<CoinUserPhotoEvent>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
        /**
         * The side is 88 dp in pixels, cut down by toInt. A density of 2.625 gives 231.0, so 231
         * px, and the image fills the whole square.
         */
        val size = (parent.resources.displayMetrics.density * 88).toInt()
        val root = FrameLayout(parent.context).apply { layoutParams = RecyclerView.LayoutParams(size, size) }
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val label = TextView(parent.context).apply { setTextColor(context.getColor(R.color.text)) }
        root.addView(image, FrameLayout.LayoutParams(size, size))
        root.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return TileHolder(root, image, label)
    }

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        when (val item = getItem(position)) {
            CoinUserPhotoEvent.AddEvent -> {
                // The drawable is cleared because a recycled holder may still show a photo from an
                // earlier bind.
                holder.image.setImageDrawable(null)
                holder.label.setText(R.string.coin_user_photo_add)
                (holder.label.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                holder.label.setOnClickListener { onAddPhotoClick() }
            }
            is CoinUserPhotoEvent.PhotoEvent -> {
                holder.image.loadImage(item.image)
                holder.label.setText(R.string.coin_user_photo_remove)
                (holder.label.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.END
                holder.label.setOnClickListener { onDeletePhotoClick(item) }
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<CoinUserPhotoEvent>() {
        /**
         * Identity is full equality, so a changed item counts as a removal plus an insert, not an
         * update.
         */
        override fun areItemsTheSame(oldItem: CoinUserPhotoEvent, newItem: CoinUserPhotoEvent) = oldItem == newItem
        override fun areContentsTheSame(oldItem: CoinUserPhotoEvent, newItem: CoinUserPhotoEvent) = oldItem == newItem
    }
}
