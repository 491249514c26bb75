/*
 * Hosts the chat-bot conversation screen: it collects the view model's flows into the views and
 * sends user input back to the view model. Four collectors run while the view is at least STARTED.
 * They update the send-button label, the message list, the input text and the send button's
 * enabled state. loadViews runs initViews first and then wires click handlers, the text watcher,
 * the list and the keyboard animation callback. Window insets feed the title-bar top margin and
 * the bottom-panel bottom margin.
 */
package coin.identifier.features.chatbot.ui.chat

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.chatbot.chat.ChatBotChatViewModel
import app.chatbot.chat.SuggestionPostRunnable
import coin.identifier.features.chatbot.ui.R
import coin.identifier.features.chatbot.ui.chat.adapter.ChatMessagesAdapter
import coin.identifier.features.chatbot.ui.databinding.FragmentChatbotChatBinding
import viewext.getRootInsets
import viewext.moveCursorToEnd
import viewext.setMargins
import app.insets.ImeHeightAnimationListener
import kotlinx.coroutines.launch
import app.navigation2.TransitionHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui2.ScrollIdleListener
import app.ui2.lifecycleAdapterDelegate
import app.requestkey.NavigationRoute
import app.chatbot.route.ChatBotHistoryRoute

/**
 * Chat bot chat fragment.
 */
class  ChatBotChatFragment : BaseFragment<ChatBotChatViewModel>(R.layout.fragment_chatbot_chat) {

    /**
     * Binds to the fragment's inflated view, so it is only usable between view creation and
     * onDestroyView.
     */
    private val binding by viewBinding(FragmentChatbotChatBinding::bind)

    override val viewModel: ChatBotChatViewModel by viewModel()

    /**
     * Suggestion taps inside the list go straight to the view model's sendUserSuggestionMessage.
     */
    private val chatMessagesAdapter by lifecycleAdapterDelegate {
        ChatMessagesAdapter(viewModel::sendUserSuggestionMessage)
    }

    override fun onDestroyView() {
        // Removes the ScrollIdleListener added in loadViews before the view is torn down, so it
        // stops referring to the old messageInput.
        binding.messageList.clearOnScrollListeners()

        super.onDestroyView()
    }

    override fun observeData() {
        super.observeData()

        viewLifecycleOwner.lifecycleScope.launch {
            // Each inner launch runs concurrently; all four are cancelled when the view drops
            // below STARTED and start again on return.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.isOnline.collect { isOnline ->
                        val chatBotChatBinding = binding

                        // Online shows the send label with an arrow; offline shows the restore
                        // label, and zeros clear every compound drawable.
                        if (isOnline) {
                            chatBotChatBinding.statusText.setText(R.string.chatbot_chat_send_button)
                            chatBotChatBinding.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_right, 0, 0, 0)
                        } else {
                            chatBotChatBinding.statusText.setText(R.string.chatbot_chat_restore_button)
                            chatBotChatBinding.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        }
                    }
                }
                launch {
                    viewModel.chatItems.collect { messageList ->
                        val chatBotChatBinding = binding
                        // Read before submitList so SuggestionPostRunnable gets the count from
                        // before the new list is applied.
                        val itemCount = chatMessagesAdapter.itemCount

                        chatMessagesAdapter.submitList(
                            messageList,
                            SuggestionPostRunnable(messageList, itemCount, chatBotChatBinding, this@ChatBotChatFragment)
                        )
                    }
                }
                launch {
                    viewModel.userMessageInputFlow.collect { message ->
                        val currentMessage = binding.messageInput.text?.toString()

                        // setText fires the TextWatcher from loadViews, which writes
                        // userMessageInput. Setting only differing text keeps the cursor from
                        // being reset if the flow echoes what was just typed.
                        if (currentMessage != message) {
                            binding.messageInput.setText(message)
                            binding.messageInput.moveCursorToEnd()
                        }
                    }
                }
                launch {
                    viewModel.isSendingBtnEnabled.collect { isSending ->
                        binding.sendButton.isEnabled = isSending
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

    override fun initViews() {
        val root = binding.root
        // Inset types mask used both for the initial pass and for the listener
        val rootInsets = root.getRootInsets(typeMask = 519)

        // The title bar is pushed below the top inset, for example 24 px of status bar gives a top
        // margin of 24.
        binding.titleBarLayout.setMargins(
            top = rootInsets.top
        )

        // The larger of the inset and the layout's own margin wins, for example inset 48 and
        // margin 16 give 48.
        val bottomPanelMarginBottom = binding.bottomPanelLayout.let {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
        } ?: 0

        binding.bottomPanelLayout.setMargins(
            bottom = maxOf(rootInsets.bottom, bottomPanelMarginBottom)
        )

        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val systemBarsInsets = view.getRootInsets(windowInsets, 519)

            binding.titleBarLayout.setMargins(
                top = systemBarsInsets.top
            )

            // This margin already holds the earlier result, so the bottom margin never shrinks:
            // insets of 48 then 0 leave it at 48.
            val marginBottom = binding.bottomPanelLayout.let {
                (it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
            } ?: 0

            binding.bottomPanelLayout.setMargins(
                bottom = maxOf(systemBarsInsets.bottom, marginBottom)
            )

            // Insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun loadViews() {
        // Inset margins are set before the listeners and adapter are attached.
        initViews()

        binding.apply {
            backButton.setOnClickListener {
                navigateBack()
            }

            addButton.setOnClickListener {
                openCamera()
            }

            messageInput.apply {
                // Restore input from the view model
                setText(viewModel.userMessageInputFlow.value)
                moveCursorToEnd()
                // Registered after the restoring setText, so the restore does not write back to
                // userMessageInput.
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // A null sequence is stored as an empty string.
                        viewModel.userMessageInput.value = s?.toString() ?: ""
                    }
                })
            }

            sendButton.setOnClickListener {
                // Sends the field's current text, with null treated as empty.
                viewModel.sendUserTextMessage(
                    messageInput.text?.toString().orEmpty(),
                    restorePreviousOnFail = true
                )
            }

            with(messageList) {
                adapter = chatMessagesAdapter
                addOnScrollListener(
                    ScrollIdleListener {
                        // Scrolling the list drops focus from the input.
                        messageInput.clearFocus()
                    }
                )
                layoutManager = object : LinearLayoutManager(requireContext()) {}.apply {
                    // Items stack from the bottom, so a short conversation sits next to the input
                    // panel.
                    stackFromEnd = true
                }
            }

            // On each callback the bottom panel is laid out again, keeping it in step with the
            // keyboard's height animation.
            val keyboardAnimationListener = ImeHeightAnimationListener {
                bottomPanelLayout.requestLayout()
            }
            ViewCompat.setWindowInsetsAnimationCallback(bottomPanelLayout, keyboardAnimationListener)
        }
    }

    /**
     * The title bar's other button: this chat's history, opened from this chat (the history screen goes back to it
     * while it still exists).
     */
    private fun openCamera() {
        // Opens the history for whatever chatHistoryId holds at the moment of the tap.
        viewModel.navigate(ChatBotHistoryRoute(viewModel.chatHistoryId.value))
    }
}
