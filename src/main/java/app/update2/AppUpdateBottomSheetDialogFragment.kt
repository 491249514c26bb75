/*
 * Shows the optional app-update prompt as a bottom sheet that opens fully expanded. Its three
 * buttons forward to the presenter, which reports results through a command queue. The fragment
 * collects that queue while the view is started, runs each command and then tells the presenter to
 * consume it. If the sheet is closed while the presenter's dismissed flag is unset, the close is
 * recorded as a Close button click.
 */
package app.update2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import coin.identifier.features.app_update.ui.R
import coin.identifier.features.app_update.ui.analytic.IAppUpdateAnalyticEventsTracker
import coin.identifier.features.app_update.ui.databinding.DialogFragmentAppUpdateBinding
import base.BaseBottomSheetFragment
import app.navigation2.ActivityNavigator
import app.navigation2.BottomSheetDialogUtils
import app.navigation3.NavigationCommand
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AppUpdateBottomSheetDialogFragment : BaseBottomSheetFragment(R.layout.dialog_fragment_app_update) {
    private val binding: DialogFragmentAppUpdateBinding by viewBinding(DialogFragmentAppUpdateBinding::bind)
    /**
     * Passes false to the presenter factory, while the mandatory update screen passes true.
     */
    private val viewModel: AppUpdatePresenter by viewModel { parametersOf(false) }

    override fun getTheme(): Int = R.style.Theme_Bottomsheet

    override fun setupBottomSheet() {
        // The dialog is null until it has been created. With skipCollapsed, a downward drag hides
        // the sheet instead of leaving it in a collapsed state.
        dialog?.let {
            BottomSheetDialogUtils.setDefaultBackKeyHandler(it)
            (it as? BottomSheetDialog)?.behavior?.apply {
                isGestureInsetBottomIgnored = true
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun setupViews() {
        binding.btClose.setOnClickListener { viewModel.onCloseClicked() }
        binding.btUpdateNow.setOnClickListener { viewModel.onUpdateNowClicked() }
        binding.btMaybeLater.setOnClickListener { viewModel.onMaybeLaterClicked() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // commands are not handled while the screen is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                launch {
                    // Route commands are handled by the fragment, and app commands go to the
                    // activity navigator.
                    viewModel.commandQueue.commands.collect { command ->
                        when (command) {
                            is NavigationCommand.RouteCommand -> handleCommand(command)
                            is NavigationCommand.AppCommand -> ActivityNavigator.navigate(requireActivity(), command)
                        }
                        // The command is consumed only after it has been handled.
                        viewModel.consumeCommand()
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        // Dismissals by swipe or back press are logged as a Close click, as long as the
        // presenter's dismissed flag is unset.
        if (!viewModel.dismissed)
            viewModel.analyticsTracker.trackButtonClick(IAppUpdateAnalyticEventsTracker.AppUpdateBtn.CLOSE)
        super.onDismiss(dialog)
    }
}
