package app.gallery

/** Called with the position of the page (a gallery preview) that the user picked. */
typealias PageSelectionCallback = (Int) -> Unit
