package app.ui.clicks

import android.view.HapticFeedbackConstants
import android.view.View

interface ClickHost {

    // Provide viewModel
    val settingsViewModel: SettingsViewModel

    // Called on each click before the listener
    fun onViewClicked(viewModel: SettingsViewModel, view: View) = viewModel.performHapticIfEnabled(view, false)

    // Haptic feedback when enabled in settings or forced
    fun SettingsViewModel.performHapticIfEnabled(view: View, force: Boolean) {
        // force plays the haptic even when the setting is off.
        if (enabledState.value || force) view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
    }

    // Set listener for view
    fun View.bindClickListener(listener: (View) -> Unit) {
        // Read once when binding, so the listener keeps this instance even if viewModel later
        // returns another.
        val viewModel = this@ClickHost.settingsViewModel
        setOnClickListener(
            ClickListener(
                host = this@ClickHost,
                viewModel = viewModel,
                listener =  listener
            )
        )
    }

    /** The same haptic for callers outside a host. */
    object HapticClickHelper {
        fun performHapticIfEnabled(viewModel: SettingsViewModel, view: View, force: Boolean) {
            if (viewModel.enabledState.value || force) view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }
    }
}
