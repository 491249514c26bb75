/*
 * Shows a list of country rows, each with a label, a flag and a checkbox, split up by title rows,
 * and reports checkbox toggles through a callback. The list is given to ListAdapter, which diffs
 * it with ItemDiffCallback. When only a country's selection changed, the callback returns a
 * payload, and bindItem then updates just the checkbox rather than reloading the flag. Flags load
 * asynchronously, and each ItemViewHolder keeps its current model so a late bitmap is only applied
 * if the row still shows the same country.
 */
package app.country.selection

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding2.CheckableRowBinding
import app.binding2.TextLabelBinding
import app.delegate.nonNullChange
import kotlin.properties.Delegates
import viewext.bindText
import viewext.getLayoutInflater
import flag.bitmap.CountryFlagBitmapLoader
import kotlin.math.roundToInt
import app.util.dpToPx

/**
 * Every item holder is handed the same flag loader and toggle callback.
 */
internal class CountryFilterAdapter(
    private val countryFlagBitmapLoader: CountryFlagBitmapLoader,
    private val onItemClicked: CountryToggleFunction,
) : ListAdapter<CountryListItem, CountryFilterAdapter.BaseViewHolder>(ItemDiffCallback()) {

  sealed class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  private class TitleViewHolder(val binding: TextLabelBinding) : BaseViewHolder(binding.root)

  private class ItemViewHolder(
      val binding: CheckableRowBinding,
      val countryFlagBitmapLoader: CountryFlagBitmapLoader,
      onItemClicked: CountryToggleFunction,
  ) : BaseViewHolder(binding.root) {
    /**
     * This is the model last bound or toggled in this row, and both the click listener and the
     * flag callback read it.
     */
    var itemModel: CountryListItem.Item by Delegates.nonNullChange()

    init {
      binding.contentLayout.setOnClickListener {
        // Reports the inverted selection, then flips the local copy, so a second click before a
        // new list arrives reports the opposite state again.
        onItemClicked(itemModel.country, itemModel.isSelected.not())
        itemModel = itemModel.toggleSelection()
      }
    }
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    // Empty payloads mean a full bind: the label, the flag and the checkbox are all set.
    bindItem(holder, position, payloads = emptyList())
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
    bindItem(holder, position, payloads)
  }

  override fun getItemViewType(position: Int): Int {
    return when (getItem(position)) {
      is CountryListItem.Title -> VIEW_TYPE_TITLE
      is CountryListItem.Item -> VIEW_TYPE_ITEM
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val layoutInflater = parent.getLayoutInflater()
    // View types come from getItemViewType, and any other value throws.
    return when (viewType) {
      VIEW_TYPE_ITEM -> {
        val binding = CheckableRowBinding.inflate(layoutInflater, parent, false)
        ItemViewHolder(binding, countryFlagBitmapLoader, onItemClicked)
      }
      VIEW_TYPE_TITLE -> {
        val binding = TextLabelBinding.inflate(layoutInflater, parent, false)
        TitleViewHolder(binding)
      }
      else -> throw IllegalArgumentException("Unknown viewType=$viewType")
    }
  }

  private fun bindItem(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
    when (holder) {
      is TitleViewHolder -> {
        val item = getItem(position) as CountryListItem.Title
        holder.binding.root.bindText(item.text)

        // Only the title at the very top of the list gets the smaller top padding
        val padding = dpToPx(if (holder.bindingAdapterPosition != 0) 40 else 16).roundToInt()
        val root = holder.binding.root
        root.setPadding(root.paddingLeft, padding, root.paddingRight, root.paddingBottom)
      }
      is ItemViewHolder -> {
        val item = getItem(position) as CountryListItem.Item
        // This is set before the flag request, so the callback's id check compares against this
        // item.
        holder.itemModel = item
        // A non-empty payload comes from getChangePayload, so only the checkbox below is
        // refreshed.
        if (payloads.isEmpty()) {
          holder.binding.labelText.text = item.translatedName
          val (resource, offset) = item.flagPositionOffset
          holder.countryFlagBitmapLoader.loadFlagBitmap(resource, offset) { flagBitmap ->
            // The holder may have been rebound to another country while the flag was loading
            if (item.id == holder.itemModel.id) {
              holder.binding.iconImage.setImageBitmap(flagBitmap)
            }
          }
        }

        // This runs on both full and partial binds.
        holder.binding.checkBox.isChecked = item.isSelected
      }
    }
  }

  companion object {
    private const val VIEW_TYPE_TITLE = 1
    private const val VIEW_TYPE_ITEM = 2
  }

  private class ItemDiffCallback : DiffUtil.ItemCallback<CountryListItem>() {
    override fun areContentsTheSame(oldItem: CountryListItem, newItem: CountryListItem): Boolean {
      // Contents match only when the two list items are equal.
      return oldItem == newItem
    }

    /**
     * Titles are matched by their text and items by id. A title and an item are never the same
     * entry.
     */
    override fun areItemsTheSame(oldItem: CountryListItem, newItem: CountryListItem): Boolean {
      return if (oldItem is CountryListItem.Title && newItem is CountryListItem.Title) {
        oldItem.text == newItem.text
      } else if (oldItem is CountryListItem.Item && newItem is CountryListItem.Item) {
        oldItem.id == newItem.id
      } else {
        false
      }
    }

    /**
     * A payload is returned only when the same country's selection flipped. Null makes the adapter
     * rebind the row in full.
     */
    override fun getChangePayload(oldItem: CountryListItem, newItem: CountryListItem): Any? {
      return if (
          oldItem is CountryListItem.Item &&
              newItem is CountryListItem.Item &&
              oldItem.id == newItem.id &&
              oldItem.isSelected != newItem.isSelected
      ) {
        "CheckedState"
      } else {
        null
      }
    }
  }
}
