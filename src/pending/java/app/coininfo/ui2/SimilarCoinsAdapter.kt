/*
 * Lists similar coins in a RecyclerView as tiles, each with a rounded image and a name. The
 * adapter inflates and checks the tile layout and fills each holder on bind. It relies on the diff
 * callback to match items by id and to redraw them when any field differs. Taps go through a
 * listener that is fixed on each holder when the holder is created.
 */
package app.coininfo.ui2

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconTextBinding
import coin.identifier.R
import app.coininfo.ui.SimilarCoinInfoUi
import app.delegate.DefaultSwitchState
import viewext.bindText
import viewext.getLayoutInflater
import viewext.loadImageMiddle
import recycler.HolderClickListener
import app.click.UiExecutorRegistrar
import transforms.RoundedCornersTransform
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * Shows similar coins as image-and-name tiles and passes taps to [onItemClicked].
 */
class SimilarCoinsAdapter(
    private val onItemClicked: (SimilarCoinInfoUi) -> Unit,
) : ListAdapter<SimilarCoinInfoUi, SimilarCoinsAdapter.SimilarCoinViewHolder>(
        SimilarCoinDiffCallback(),
    ) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SimilarCoinViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        val binding = parent.getLayoutInflater().inflate(R.layout.item_similar_coin, parent, false)
        // missingId tracks the lookup in progress. If the image is found but the name is not, the
        // error names R.id.name.
        var missingId = R.id.image
        val imageView = ViewFinder.findChildViewById<AppCompatImageView>(binding, R.id.image)
        if (imageView != null) {
            missingId = R.id.name
            val nameView = ViewFinder.findChildViewById<TextView>(binding, R.id.name)
            if (nameView != null) {
                // The root is cast to FrameLayout, so a layout with a different root type fails
                // here.
                return SimilarCoinViewHolder(
                    IconTextBinding(
                        binding as FrameLayout,
                        imageView,
                        nameView,
                    ),
                    onItemClicked = onItemClicked,
                )
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(binding.resources.getResourceName(missingId)))
    }

    override fun onBindViewHolder(
        holder: SimilarCoinViewHolder,
        position: Int,
    ) {
        val item = getItem(position)
        holder.item = item
        holder.binding.apply {
            name.bindText(item.name)
            image.loadImageMiddle(
                item.image,
                RoundedCornersTransform(5),
            )
        }
    }

    class SimilarCoinViewHolder(
        val binding: IconTextBinding,
        onItemClicked: (SimilarCoinInfoUi) -> Unit,
    ) : RecyclerView.ViewHolder(binding.rootFrame) {
        private val itemDelegate = UiExecutorRegistrar.createStateDelegate<SimilarCoinInfoUi?>(DefaultSwitchState)

        var item: SimilarCoinInfoUi? by itemDelegate

        init {
            // Set once per holder rather than on every bind, so a recycled holder keeps a single
            // listener.
            binding.rootFrame.setOnClickListener(HolderClickListener(onItemClicked, this, 2))
        }
    }

    class SimilarCoinDiffCallback : DiffUtil.ItemCallback<SimilarCoinInfoUi>() {
        /**
         * True only when the two items are fully equal.
         */
        override fun a(
            oldItem: SimilarCoinInfoUi,
            newItem: SimilarCoinInfoUi,
        ): Boolean = oldItem == newItem

        /**
         * Matches by id alone. An item with the same id but a new name passes here, yet fails the
         * equality check above.
         */
        override fun b(
            oldItem: SimilarCoinInfoUi,
            newItem: SimilarCoinInfoUi,
        ): Boolean = oldItem.id == newItem.id
    }
}
