package currency.select

/** A tapped row of the currency list. */
fun interface SelectedItemHandler {
    fun onItemSelected(item: ListItemUi.Item)
}
