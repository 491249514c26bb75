/*
 * Shows the chat-bot conversation history as a swipe-to-delete list with an empty state, driven by
 * the view model's state and event flows. observeData feeds HistoryState.Items into the adapter,
 * the empty group and the delete-all action, and turns snackbar events into undo snackbars.
 * loadViews wires the back button, the delete-all action, the adapter and the swipe helper. A
 * result from the delete-all warning calls onSubmitClearHistory. The current snackbar is kept in a
 * field so navigation commands can dismiss it.
 */
package chatbot.history

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.chatbot.ui.R
import coin.identifier.features.chatbot.ui.databinding.FragmentChatbotHistoryBinding
import history.HistoryAdapter as ChatHistoryAdapter
import com.google.android.material.snackbar.Snackbar
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import base.BaseFragment
import app.history.DeleteAllChatHistoryWarning
import app.history.HistoryState
import app.history.WorkSnackBarUi
import app.requestkey.NavigationRoute
import app.navigation3.NavigationCommand.RouteCommand
import app.navigation2.TransitionHelper
import app.navigation2.listenForResultAction
import app.ui2.TopInsertObserver
import viewext.getRootInsets
import app.ui2.lifecycleAdapterDelegate
import viewext.setMargins
import app.navigation2.showSnackbar
import app.util.dpToPx

class ChatBotHistoryFragment : BaseFragment<ChatBotHistoryViewModel>(R.layout.fragment_chatbot_history) {
    override val viewModel: ChatBotHistoryViewModel by viewModel()
    private val binding by viewBinding(FragmentChatbotHistoryBinding::bind)
    private val chatHistoryAdapter by lifecycleAdapterDelegate { ChatHistoryAdapter(viewModel::onChatClick) }
    /**
     * Holds the last undo snackbar shown, so handleCommand can dismiss it before navigating; it is
     * cleared in onDestroyView.
     */
    private var snackBar: Snackbar? = null

    override fun onDestroyView() {
        // Detaching the adapter unregisters the RecyclerView from it, so the adapter does not hold
        // on to the destroyed view hierarchy.
        binding.chatHistoryList.adapter = null
        snackBar = null
        super.onDestroyView()
    }

    override fun handleCommand(command: RouteCommand) {
        // Keeps an undo snackbar from lingering over the destination screen.
        snackBar?.dismiss()
        return super.handleCommand(command)
    }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors start each time the view reaches STARTED and are cancelled when it
            // drops below, so the views are only touched while visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // States other than Items are ignored and leave the last shown list in place.
                    viewModel.historyState.filterIsInstance<HistoryState.Items>().collect { state ->
                        val items = state.items
                        // For example, an empty list hides the delete-all action and shows the
                        // empty group; one item does the reverse.
                        binding.titleBar.getMainActionView()?.isVisible = items.isNotEmpty()

                        binding.emptyHistoryGroup.isVisible = items.isEmpty()
                        chatHistoryAdapter.submitList(items)
                    }
                }

                launch {
                    viewModel.eventChannel.messages.collect { ui ->
                        viewModel.eventChannel.clear()
                        if (ui is WorkSnackBarUi) {
                            showSnackbar(
                                ui = ui,
                            ) {
                                // The undo action hands the event's timestamp and work id back to
                                // the view model.
                                viewModel.onUndoHistoryItemDeleted(ui.timestamp, ui.workId)
                            }.also { snackBar = it }.show()
                        }
                    }
                }
            }
        }
    }


    override fun setupComponents() {
        TransitionHelper.applyForwardTransitions(this)
    }

    override fun navigateTo(route: NavigationRoute) {
        TransitionHelper.applyBackTransitions(this)
    }

    override fun setupListeners() {
        listenForResultAction(DeleteAllChatHistoryWarning.INSTANCE) {
            viewModel.onSubmitClearHistory()
        }
    }

    // Keeps the list and the empty state clear of the system bars, now and on every insets change.
    override fun initViews() {
        val root = binding.root
        // Reads the current insets so the padding is right before the listener first fires.
        val insets = root.getRootInsets(typeMask = WindowInsetsCompat.Type.systemBars())
        binding.chatHistoryList.updatePadding(
            bottom = dpToPx(12).roundToInt() + insets.bottom,
        )
        binding.emptyHistorySubtitle.setMargins(bottom = insets.bottom)

        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val newInsets = view.getRootInsets(windowInsets, WindowInsetsCompat.Type.systemBars())
            binding.chatHistoryList.updatePadding(
                bottom = dpToPx(12).roundToInt() + newInsets.bottom,
            )

            binding.emptyHistorySubtitle.setMargins(bottom = newInsets.bottom)

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    @Suppress("CyclomaticComplexMethod")
    override fun loadViews() {
        initViews()
        with(binding) {
            titleBar.setOnBackClickListener { navigateBack() }

            // Stays hidden until the first Items state with at least one entry makes it visible.
            titleBar.getMainActionView()?.isVisible = false

            titleBar.getMainActionView()?.setOnClickListener {
                viewModel.onDeleteAllClick()
            }
            chatHistoryList.apply {
                adapter = chatHistoryAdapter
                chatHistoryAdapter.registerAdapterDataObserver(
                    TopInsertObserver({ chatHistoryList.scrollToPosition(0) }, 3)
                )
            }

            // A swipe reports the item to onHistoryItemDeletedBySwipe; undo arrives later through
            // the snackbar event.
            ItemTouchHelper(
                ChatHistoryAdapter.HistorySwipeCallback(onHistoryItemDeleted = { viewModel.onHistoryItemDeletedBySwipe(it) })
            ).attachToRecyclerView(chatHistoryList)
        }
    }
}
