package app.navigation2

import android.view.View
import androidx.fragment.app.Fragment
import coin.identifier.core.ui.model.SnackBarMessageUi
import com.google.android.material.snackbar.Snackbar

/**
 * Builds, without showing it, a snackbar on this fragment's view with the message's text, above
 * [anchorView] when one is given. A LONG message stays long, any other short.
 */
fun Fragment.showSnackbar(localized: SnackBarMessageUi, anchorView: View? = null): Snackbar {
    val view = requireView()
    val duration = if (localized.showing == SnackBarMessageUi.Showing.LONG) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT
    return Snackbar.make(view, localized.message.resolve(view.context), duration).setAnchorView(anchorView)
}
