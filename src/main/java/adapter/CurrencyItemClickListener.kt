package adapter

import android.view.View
import currency.select.SelectedItemHandler

/** A tap on a currency row: hands the row's item to [onItemClick]. */
class CurrencyItemClickListener(
    private val onItemClick: SelectedItemHandler,
    private val holder: CurrencyListAdapter.CurrencyItemHolder,
) : View.OnClickListener {
    override fun onClick(v: View) = onItemClick.onItemSelected(holder.itemModel)
}
