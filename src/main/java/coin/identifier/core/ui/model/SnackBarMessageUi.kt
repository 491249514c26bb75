package coin.identifier.core.ui.model

import app.navigation3.UiText

/**
 * A snackbar a view model asks its screen to show: its [message], how long it stays ([showing])
 * and, when set, the button of its [action] (e.g. Undo). Screens with more to say subclass it.
 */
open class SnackBarMessageUi(
    val message: UiText,
    val showing: Showing = Showing.SHORT,
    val action: Action? = null,
) {
    enum class Showing { SHORT, LONG }

    /** The button of the snackbar, labelled [text]. */
    class Action(val text: UiText)

    companion object {
        /** After a coin is saved into a collection. */
        @JvmField
        val COIN_ADDED_TO_COLLECTION = SnackBarMessageUi(UiText.ResText(coin.identifier.core.R.string.sub_coin_added_collection))

        /** A gallery image too small to identify a coin on. */
        @JvmField
        val SMALL_IMAGE = SnackBarMessageUi(UiText.ResText(coin.identifier.core.R.string.capture_coins_small_image))
    }
}
