/*
 * Shows the gift offer as a bottom sheet and mirrors GiftViewModel. Button taps are forwarded to
 * the view model. While the view is started, two coroutines collect its navigation commands and
 * its DownloadState. Each command is either routed in place or sent to the activity navigator,
 * then acknowledged. Each state sets the check icon, button label and progress spinner together,
 * and every dismissal of the dialog is reported back to the view model.
 */
package download.state

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation2.ActivityNavigator
import app.navigation2.BottomSheetDialogUtils
import base.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.gift.ui.R
import coin.identifier.features.gift.ui.databinding.DialogFragmentGiftBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.navigation3.NavigationCommand

class GiftBottomSheetDialogFragment : BaseBottomSheetFragment(R.layout.dialog_fragment_gift) {
    private val viewModel: GiftViewModel by viewModel()
    private val binding by viewBinding(DialogFragmentGiftBinding::bind)

    /**
     * Called on every dismissal, including drag, back and the action button, so the view model can
     * log a close no button already logged; it runs before super while the fragment is still
     * attached.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.onDialogDismissed()
        super.onDismiss(dialog)
    }

    override fun getTheme(): Int = R.style.customBottomSheetDialog

    override fun setupBottomSheet() {
        dialog?.let { dialog ->
            BottomSheetDialogUtils.setDefaultBackKeyHandler(dialog)
            (dialog as? BottomSheetDialog)?.behavior?.apply {
                // With skipCollapsed the sheet opens fully expanded, and a downward drag hides it
                // instead of stopping at a collapsed height; the behavior is only set when the
                // dialog really is a BottomSheetDialog.
                isDraggable = true
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun setupViews() {
        with(binding) {
            downloadButton.setOnClickListener { viewModel.onDownloadBtnClicked() }
            // The action button only dismisses, so its close is logged through onDismiss rather
            // than by the view model directly.
            actionButton.setOnClickListener { dismiss() }
            // Skip goes through onStart, which marks the close as handled and logs it itself, so
            // onDismiss will not log it twice.
            skipButton.setOnClickListener { viewModel.onStart() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view stops and restarted when it starts
            // again; uiStateFlow is a StateFlow, so the current state is redrawn on each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.commandQueue.commands.filterNotNull().collect { command ->
                        when (command) {
                            is NavigationCommand.RouteCommand -> handleCommand(command)
                            is NavigationCommand.AppCommand -> ActivityNavigator.navigate(requireActivity(), command)
                        }
                        // Acknowledged after either branch has run, so the view model learns the
                        // command was handled.
                        viewModel.consumeCommand()
                    }
                }
                launch {
                    viewModel.uiStateFlow.collect { state ->
                        when (state) {
                            is DownloadState.Done -> {
                                binding.checkIcon.visibility = View.VISIBLE
                                binding.downloadButton.setText(R.string.launch)
                                binding.progress.visibility = View.GONE
                            }

                            is DownloadState.GettingGiftUrl -> {
                                binding.checkIcon.visibility = View.GONE
                                // The label is blanked so the progress spinner is the only
                                // feedback while the gift URL is fetched.
                                binding.downloadButton.text = ""
                                binding.progress.visibility = View.VISIBLE
                            }

                            is DownloadState.CanDownload -> {
                                binding.checkIcon.visibility = View.GONE
                                binding.downloadButton.setText(R.string.give_me)
                                binding.progress.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }
}
