/*
 * Shows the explore tab: a list of content items with a loading overlay, fed by the view model's
 * contentState flow while the view is at least started. Loading shows the overlay. Success hides
 * it and submits the items to the adapter. Error hides it and opens an error dialog. Item taps
 * reach the view model through ExploreEventReference, which is given to the adapter when it is
 * built. Route commands are passed to the main screen's host first.
 */
package app.explore3

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf as BundleBuilder
import app.dialog.ErrorDialogFragment
import app.explore.content.ExploreContentItem
import explore.ExploreMoreAdapter as ExploreContentAdapter
import base.BaseFragment
import app.navigation3.NavigationCommand
import coin.identifier.app.view.fragment.main.home.handleCommandOnHost
import coin.identifier.app.view.fragment.main.home.hostFragment
import app.ui.binding.FrameListBinding
import app.databinding.LoadingLayoutBinding
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import app.ui2.lifecycleAdapterDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.app.R
import coin.identifier.core.ui.model.ErrorMessageUi
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExploreTabFragment : BaseFragment<ExploreTabViewModel>(R.layout.fragment_explore), ClickHost {

    private val exploreViewModel: ExploreTabViewModel by viewModel()
    private val clickSettingsViewModel: SettingsViewModel by viewModel()

    private val binding: FrameListBinding by viewBinding(ExploreTabFragment_BindingFactory())
    /**
     * The delegate builds the adapter from this factory lambda, and each item tap calls
     * exploreViewModel.onItemClicked.
     */
    private val contentAdapter: ExploreContentAdapter by lifecycleAdapterDelegate { ExploreContentAdapter(ExploreEventReference(exploreViewModel)) }

    override val settingsViewModel: SettingsViewModel get() = clickSettingsViewModel

    override fun onViewClicked(viewModel: SettingsViewModel, view: View) {
        ClickHost.HapticClickHelper.performHapticIfEnabled(viewModel, view, false)
    }

    override val viewModel: ExploreTabViewModel get() = exploreViewModel

    override fun observeData() {
        super.observeData()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and begins again when it
            // starts, so no state is handled while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    exploreViewModel.contentState.collect { contentState ->
                        when (contentState) {
                            ExploreUiState.Loading    -> binding.content.root.visibility = View.VISIBLE

                            is ExploreUiState.Success -> {
                                binding.content.root.visibility = View.GONE
                                contentAdapter.submitList(contentState.content)
                            }

                            is ExploreUiState.Error   -> {
                                binding.content.root.visibility = View.GONE
                                // A new dialog is shown for each Error the flow delivers; it
                                // receives the name of the matching ErrorMessageUi value and is
                                // marked cancelable.
                                ErrorDialogFragment().apply {
                                    arguments = BundleBuilder(
                                        "ErrorMessage" to
                                                ErrorMessageUi.fromThrowable(contentState.throwable).name,
                                        "ErrorMessageCancelable" to true
                                    )
                                }.show(childFragmentManager, "ErrorDialogFragment")
                            }
                        }
                    }
                }
            }
        }
    }

    /** The tab's own nav host holds only the tabs: the screens this page opens are in the main graph, so its commands run on the main screen. */
    override fun handleCommand(command: NavigationCommand.RouteCommand) {
        // When handleCommandOnHost reports that it did not handle the command, the base fragment's
        // own handling runs instead.
        if (!handleCommandOnHost(parentFragment?.hostFragment(), command)) super.handleCommand(command)
    }

    override fun loadViews() {
        // Binding reads the created view, so the adapter is attached only once the views load.
        binding.list.adapter = contentAdapter
    }

    /**
     * Builds the binding by hand from the fragment's view. It throws NullPointerException naming
     * the resource ID when list or content is absent, and it casts the root to FrameLayout, so the
     * layout's root must be one.
     */
    class ExploreTabFragment_BindingFactory : Function1<Fragment, FrameListBinding> {
        override fun invoke(fragment: Fragment): FrameListBinding {
            val rootView = fragment.requireView()
            val list = rootView.findViewById<RecyclerView?>(R.id.list) ?: run {
                throw NullPointerException(
                    "Missing required view with ID: "
                            + rootView.resources.getResourceName(R.id.list)
                )
            }
            val content = rootView.findViewById<View?>(R.id.content) ?: run {
                throw NullPointerException(
                    "Missing required view with ID: "
                            + rootView.resources.getResourceName(R.id.content)
                )
            }
            return FrameListBinding(
                rootView as FrameLayout,
                list,
                content.let { LoadingLayoutBinding.bind(it) }
            )
        }
    }

    /**
     * A named function object forwards each clicked item to the view model held in receiver.
     */
    private class ExploreEventReference(private val receiver: ExploreTabViewModel) :
        Function1<ExploreContentItem, Unit> {
        override fun invoke(p0: ExploreContentItem) {
            receiver.onItemClicked(p0)
        }
    }
}
