package app.navigation2

import android.view.View
import androidx.fragment.app.Fragment
import coin.identifier.core.ui.model.SnackBarMessageUi
import com.google.android.material.snackbar.Snackbar

/** Builds the snackbar of a view model's message on the fragment's view, above [anchor]; the caller shows it. */
object SnackbarUtils {
    fun showSnackbar(fragment: Fragment, message: SnackBarMessageUi, anchor: View? = null): Snackbar {
        val length = if (message.showing == SnackBarMessageUi.Showing.LONG) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT
        return Snackbar.make(fragment.requireView(), message.message.resolve(fragment.requireContext()), length)
            .setAnchorView(anchor)
    }
}
