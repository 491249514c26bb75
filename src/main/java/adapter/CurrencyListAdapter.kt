/*
 * Shows a currency-selection list that mixes letter headers, currency rows and an
 * attention-warning label. getItemViewType maps each item subtype to a view-type int, and
 * onCreateViewHolder builds the matching holder for that int. onBindViewHolder fills only currency
 * rows and letter headers, and the warning row needs no binding step. Each currency holder stores
 * its bound item in itemModel and gets a CurrencyItemClickListener that is given the holder
 * itself. CurrencyItemDiffCallback identifies rows by currency code or letter when a new list is
 * submitted.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coin.identifier.R
import currency.select.ListItemUi as SelectCurrencyUi
import currency.select.SelectedItemHandler
import binding.CoinInfoItemBinding
import binding.ItemLabelBinding
import binding.TwoTextItemBinding
import kotlin.properties.Delegates
import viewext.getLayoutInflater

class CurrencyListAdapter(private val onItemClick: SelectedItemHandler) :
    ListAdapter<SelectCurrencyUi, RecyclerView.ViewHolder>(CurrencyItemDiffCallback()) {

    companion object {
        /**
         * These view-type values must stay distinct, because onCreateViewHolder chooses a holder
         * by matching on them and throws for any other value.
         */
        private const val SORT_LETTER_ITEM_VIEW_TYPE = 1
        private const val CURRENCY_ITEM_VIEW_TYPE = 2
        private const val ATTENTION_WARNING_ITEM_VIEW_TYPE = 100
    }

    // Public so that the sticky header decoration can read the items.
    public override fun getItem(position: Int): SelectCurrencyUi = super.getItem(position)

    /**
     * The when is an expression with no else branch, so it must cover every ListItemUi subtype;
     * adding a subtype fails compilation here until it gets a view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SelectCurrencyUi.SortLetterHeader -> SORT_LETTER_ITEM_VIEW_TYPE
            is SelectCurrencyUi.Item -> CURRENCY_ITEM_VIEW_TYPE
            SelectCurrencyUi.AttentionWarning -> ATTENTION_WARNING_ITEM_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CurrencyItemHolder -> {
                // This cast holds because a CurrencyItemHolder is only created for
                // CURRENCY_ITEM_VIEW_TYPE, which getItemViewType returns only for Item.
                val item = getItem(position) as SelectCurrencyUi.Item
                // Holders are recycled across positions, so this is reassigned on every bind to
                // match the row now shown.
                holder.itemModel = item

                with(holder.binding) {
                    titleText.text = item.text
                    // INVISIBLE keeps the icon's layout space whether or not the row is selected,
                    // while a hidden divider is removed from layout with GONE.
                    iconView.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
                    divider.visibility = if (item.hasDivider) View.VISIBLE else View.GONE
                }
            }
            is SortLetterHolder -> {
                val item = getItem(position) as SelectCurrencyUi.SortLetterHeader
                with(holder.binding) {
                    secondText.text = item.letter
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.getLayoutInflater()

        return when (viewType) {
            SORT_LETTER_ITEM_VIEW_TYPE -> {
                val binding = TwoTextItemBinding.inflate(inflater, parent, false)
                SortLetterHolder(binding)
            }
            ATTENTION_WARNING_ITEM_VIEW_TYPE -> {
                val root = inflater.inflate(R.layout.item_label, parent, false)
                ItemLabelBinding.bind(root)
                TextHeaderHolder(root)
            }
            CURRENCY_ITEM_VIEW_TYPE -> {
                val holder = CurrencyItemHolder(
                    CoinInfoItemBinding.inflate(inflater, parent, false),
                    onItemClick
                )
                holder
            }
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    class TextHeaderHolder(view: View) : RecyclerView.ViewHolder(view)

    class CurrencyItemHolder(
        val binding: CoinInfoItemBinding,
        onItemClick: SelectedItemHandler
    ) : RecyclerView.ViewHolder(binding.rootLayout) {

        /**
         * Delegates.notNull throws if this is read before the first onBindViewHolder call sets it.
         */
        var itemModel: SelectCurrencyUi.Item by Delegates.notNull()

        init {
            // The listener is created once per holder rather than per bind, and it receives the
            // holder instead of a fixed item.
            val listener = CurrencyItemClickListener(onItemClick, this)
            binding.itemLayout.setOnClickListener(listener)
        }
    }

    class SortLetterHolder(
        val binding: TwoTextItemBinding
    ) : RecyclerView.ViewHolder(binding.firstText)

    private class CurrencyItemDiffCallback : DiffUtil.ItemCallback<SelectCurrencyUi>() {
        /**
         * This relies on the equals of the item types, so any differing field counts as changed
         * content.
         */
        override fun areContentsTheSame(oldItem: SelectCurrencyUi, newItem: SelectCurrencyUi): Boolean =
            oldItem == newItem

        /**
         * Currency rows match by currencyCode, headers by letter, and the warning only matches
         * itself; a row whose subtype changes never matches, so it is treated as a removal plus an
         * insertion.
         */
        override fun areItemsTheSame(oldItem: SelectCurrencyUi, newItem: SelectCurrencyUi): Boolean =
            when (oldItem) {
                is SelectCurrencyUi.Item ->
                    newItem is SelectCurrencyUi.Item && oldItem.currencyCode == newItem.currencyCode
                is SelectCurrencyUi.SortLetterHeader ->
                    newItem is SelectCurrencyUi.SortLetterHeader && oldItem.letter == newItem.letter
                SelectCurrencyUi.AttentionWarning -> newItem == SelectCurrencyUi.AttentionWarning
            }

        /**
         * A payload is returned only for two Items with the same code; selection is checked before
         * divider, so when both change the result is "SELECTION_CHANGED".
         */
        override fun getChangePayload(oldItem: SelectCurrencyUi, newItem: SelectCurrencyUi): Any? {
            if ((oldItem is SelectCurrencyUi.Item) && (newItem is SelectCurrencyUi.Item)) {
                return when {
                    (oldItem.currencyCode != newItem.currencyCode) -> null
                    (oldItem.isSelected != newItem.isSelected) -> "SELECTION_CHANGED"
                    (oldItem.hasDivider != newItem.hasDivider) -> "HAS_DIVIDER_CHANGED"
                    else -> null
                }
            }

            return null
        }
    }
}
