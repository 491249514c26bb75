package app.country.selection

/** A country row's tap: the country's name and whether it is chosen now. */
typealias CountryToggleFunction = (String, Boolean) -> Unit

/** The same row with its check box flipped. */
fun CountryListItem.Item.toggleSelection(): CountryListItem.Item = copy(isSelected = !isSelected)
