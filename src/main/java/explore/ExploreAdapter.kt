/*
 * Shows a list of ExploreItem values in a RecyclerView, with one row layout for each item kind.
 * getItemViewType maps each kind to a code from 1 to 4. onCreateViewHolder inflates the binding
 * for that code, and onBindViewHolder casts the holder back and fills it from the item. These code
 * pairings must stay in step. ExploreDiffCallback compares whole items by equality when a new list
 * is submitted.
 */
package explore

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coin.identifier.core.ui.ext.view.ImageSizeUi
import databinding.DescriptionBinding
import databinding.ExploreMoreTitleBinding
import databinding.IntroBinding
import databinding.ParagraphBinding
import viewext.bindText
import viewext.bindTextOrHide
import viewext.getLayoutInflater
import viewext.loadImage
import app.navigation3.ImageSource

class ExploreAdapter : ListAdapter<ExploreItem, RecyclerView.ViewHolder>(ExploreDiffCallback()) {

    class IntroViewHolder(val binding: IntroBinding) : RecyclerView.ViewHolder(binding.root)

    class DescriptionViewHolder(val binding: DescriptionBinding) : RecyclerView.ViewHolder(binding.root)

    class ParagraphViewHolder(val binding: ParagraphBinding) : RecyclerView.ViewHolder(binding.root)

    class ExploreMoreTitleViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The codes must match the branches in onCreateViewHolder; because this when covers a sealed
     * class, adding an ExploreItem subtype stops compilation here until it gets a code.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ExploreItem.Intro -> 1
            is ExploreItem.Description -> 2
            is ExploreItem.Paragraph -> 3
            ExploreItem.ExploreMoreTitle -> 4
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is ExploreItem.Intro -> {
                // This cast holds only because the view type codes pair this item kind with this
                // holder; a mismatch throws ClassCastException.
                val introHolder = holder as IntroViewHolder
                introHolder.binding.root.bindText(item.text)
            }

            is ExploreItem.Description -> {
                val paragraphHolder = holder as DescriptionViewHolder
                paragraphHolder.binding.description.bindText(item.text)
            }

            is ExploreItem.Paragraph -> {
                val descriptionHolder = holder as ParagraphViewHolder
                with(descriptionHolder.binding) {
                    title.bindTextOrHide(item.title)
                    // Hide the image view when the paragraph has no image
                    if (item.image is ImageSource.NoImage) {
                        image.visibility = View.GONE
                    } else {
                        image.visibility = View.VISIBLE
                        image.loadImage(
                            imageSource = item.image,
                            size = ImageSizeUi.MIDDLE,
                            builder = {},
                        )
                    }
                    description.bindTextOrHide(item.text)
                }
            }

            // The title row is fixed layout with nothing to bind.
            ExploreItem.ExploreMoreTitle -> Unit
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = parent.getLayoutInflater()

        // A code outside 1 to 4 throws IllegalArgumentException.
        return when (viewType) {
            1 -> IntroViewHolder(IntroBinding.inflate(inflater, parent, false))

            2 -> DescriptionViewHolder(DescriptionBinding.inflate(inflater, parent, false))

            3 -> ParagraphViewHolder(ParagraphBinding.inflate(inflater, parent, false))

            // Only the root view is kept, since the title row needs no binding access later.
            4 -> ExploreMoreTitleViewHolder(ExploreMoreTitleBinding.inflate(inflater, parent, false).root)

            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    class ExploreDiffCallback : DiffUtil.ItemCallback<ExploreItem>() {
        override fun areItemsTheSame(
            oldItem: ExploreItem,
            newItem: ExploreItem,
        ): Boolean {
            // Items carry no id, so identity is full equality: a paragraph whose text changes
            // counts as one removal plus one insertion, not an in-place change.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ExploreItem,
            newItem: ExploreItem,
        ): Boolean {
            return oldItem == newItem
        }
    }
}
