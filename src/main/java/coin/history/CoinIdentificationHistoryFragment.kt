/*
 * Shows the coin identification results kept in history as a swipeable pager with numbered tabs,
 * and routes user actions and returned fragment results to the view model. The view model's
 * historyRecords flow drives the screen: Loading, Content and Error each set which panels are
 * visible, Content also replaces the pager items, and Error opens a blocking error dialog.
 * Snackbar messages come from a second flow collected alongside it. The selected page is written
 * to currentPageState on every swipe and read back from currentPage when the views are built.
 * handleCollectionState casts the pager adapter with a hard cast, so the adapter installed in
 * loadViews must exist before any state is handled.
 */
package coin.history

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import app.chatbot.route.ChatBotChatRoute
import app.navigation2.CoinInResultFragmentFactory
import app.dialog.ChatBotResult
import app.navigation2.listenForResultValue
import app.identification.ui.ResultListItem
import app.dialog.ErrorDialogFragment
import app.navigation2.FragmentResults
import app.navigation2.showSnackbar
import app.navigation2.applyBackTransitions
import app.navigation2.applyForwardTransitions
import app.pager.CoinPagerFragmentResult
import app.requestkey.NavigationRoute
import app.subscription.SubscriptionResult
import app.subscription.SubscriptionResultKey
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import views.getChildRecyclerView
import viewext.applyBottomInsetPadding
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.core.ui.model.ErrorMessageUi
import coin.identifier.features.identification.ui.R
import coin.identifier.features.identification.ui.databinding.FragmentCoinIdentificationHistoryBinding
import app.identification.ui.IdentificationResultPagerAdapter as CoinIdentificationResultAdapter
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class CoinIdentificationHistoryFragment :
    BaseFragment<CoinIdentificationHistoryViewModel>(R.layout.fragment_coin_identification_history), ClickHost, KoinComponent {

    override val viewModel: CoinIdentificationHistoryViewModel by viewModel()
    override val settingsViewModel: SettingsViewModel by viewModel()

    private val binding: FragmentCoinIdentificationHistoryBinding by viewBinding(FragmentCoinIdentificationHistoryBinding::bind)
    /**
     * Injected through Koin and handed to the pager adapter, which uses it to build each result
     * page.
     */
    private val pageFactory: CoinInResultFragmentFactory by inject()

    /**
     * Handles results posted under SubscriptionResultKey and only acts on a successful purchase
     * from the chatbot limit screen.
     */
    private inner class ResultListener(
        private val source: SubscriptionResultKey,
        private val owner: CoinIdentificationHistoryFragment
    ) : FragmentResultListener {
        // Only the "result_ok" status is acted on; "result_cancel" and any other status, or a
        // missing data bundle, do nothing.
        override fun onFragmentResult(requestKey: String, bundle: Bundle) {
            val status = bundle.getString("key_status")
            when (status) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    dataBundle?.let { data ->
                        val result = data["key_data_bundle"]
                        // The value stored under "key_data_bundle" inside the nested bundle must
                        // be a SubscriptionResult, or the listener throws.
                        if (result !is SubscriptionResult) {
                            throw IllegalAccessException("Wrong data type! ${source.requestKey} ${result}")
                        }
                        // A purchase made from the chatbot limit screen leads back to the chatbot
                        if (result.source == SubscriptionSource.CHATBOT_LIMIT && result.isSuccess) {
                            // Opens the chatbot with COIN_INFO as its source.
                            owner.viewModel.navigate(ChatBotChatRoute(ChatBotSource.COIN_INFO, null))
                        }
                    }
                }
                "result_cancel" -> { /*do nothing*/ }
            }
        }
    }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run only while the view is at least STARTED; they are cancelled on
            // stop and started again on the next start, so the latest state is handled again each
            // time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.historyRecords.collect { handleCollectionState(it) } }
                launch {
                    viewModel.snackBarMessages.messages.filterNotNull().collect { message ->
                        showSnackbar(message, binding.bottomPanel).show()
                        // Called after each shown message so the holder can drop it, while
                        // filterNotNull above skips empty values.
                        viewModel.snackBarMessages.clear()
                    }
                }
            }
        }
    }

    /**
     * The toolbar is shown only while loading, and the bottom panel and chatbot group only when
     * there is content; an error hides all three.
     */
    private fun handleCollectionState(collectionState: CollectionState) {
        when (collectionState) {
            CollectionState.Loading -> {
                binding.toolbarBinding.root.isVisible = true
                binding.bottomPanel.isVisible = false
                binding.chatBotGroup.isVisible = false
            }
            is CollectionState.Content -> {
                binding.toolbarBinding.root.isVisible = false
                binding.bottomPanel.isVisible = true
                binding.chatBotGroup.isVisible = true
                // Tabs are only shown when there is more than one result
                binding.tabLayout.isVisible = collectionState.results.size > 1
                (binding.viewPager.adapter as CoinIdentificationResultAdapter).items = collectionState.results ?: listOf()
            }
            is CollectionState.Error -> {
                binding.toolbarBinding.root.isVisible = false
                binding.bottomPanel.isVisible = false
                binding.chatBotGroup.isVisible = false
                val errorDialog = ErrorDialogFragment()
                errorDialog.arguments = bundleOf(
                    "ErrorMessage" to ErrorMessageUi.fromThrowable(collectionState.throwable).name,
                    "ErrorMessageCancelable" to false
                )
                // Checking the tag keeps a second dialog from stacking when an Error state is
                // handled again, for example after collection restarts.
                if (parentFragmentManager.findFragmentByTag("ErrorDialogFragment") == null) {
                    errorDialog.show(parentFragmentManager, "ErrorDialogFragment")
                }
            }
        }
    }

    override fun setupComponents() {
        applyForwardTransitions()
    }

    override fun navigateTo(destination: NavigationRoute) {
        // Sets the back transition animations before the screen is left.
        applyBackTransitions()
    }

    override fun setupListeners() {
        // A ShowChatBot result asks the view model to open the chatbot.
        listenForResultValue(ChatBotResult) { _, result: ChatBotResult ->
            when (result) {
                is ChatBotResult.ShowChatBot -> viewModel.navigateToChatBot()
            }
        }
        // Delete and tag requests from a result page are forwarded to the view model.
        listenForResultValue(CoinPagerFragmentResult) { _, data: CoinPagerFragmentResult ->
            when (data) {
                is CoinPagerFragmentResult.DeleteCoinHistoryRecord -> viewModel.onDeleteHistoryRecord()
                is CoinPagerFragmentResult.TagCoinHistoryRecord -> viewModel.onTagHistoryRecord()
            }
        }
        // Registered on the parent fragment manager with this fragment as lifecycle owner, so the
        // listener is removed once the fragment is destroyed.
        SubscriptionResultKey.let { resultKey ->
            parentFragmentManager.setFragmentResultListener(resultKey.requestKey,
                this, ResultListener(resultKey, this))
        }
    }

    override fun initViews() {
        binding.bottomPanel.applyBottomInsetPadding()
    }

    override fun loadViews() {
        // initViews is called here, so the bottom inset padding is applied each time the views are
        // loaded.
        initViews()
        with(binding) {
            titleBar.setOnBackClickListener {
                viewModel.onSecondaryButtonClicked()
            }
            viewPager.apply {
                // Keeps up to five pages on each side of the current one alive instead of
                // recreating them while swiping.
                offscreenPageLimit = 5
                getChildRecyclerView().overScrollMode = View.OVER_SCROLL_NEVER
                // The adapter starts with the results of the current state if it is Content,
                // otherwise with an empty list.
                adapter = CoinIdentificationResultAdapter(
                    childFragmentManager,
                    viewLifecycleOwner.lifecycle,
                    (viewModel.historyRecords.value as? CollectionState.Content)?.results ?: listOf(),
                    pageFactory
                )
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Stores the newly selected index in the view model.
                        viewModel.currentPageState.update { position }
                    }
                })
            }

            // Tabs are numbered from one, so position 0 is labelled "1".
            TabLayoutMediator(
                tabLayout,
                viewPager,
                { tab, position ->
                    tab.text = (position + 1).toString()
                }).attach()
            // Moves to the saved page without animation; this runs after the adapter and tab
            // mediator are attached.
            viewPager.setCurrentItem(viewModel.currentPage.value, false)
            chatBotCard.bindClickListener {
                viewModel.onCardClicked()
            }
            retakeCameraBtn.bindClickListener {
                viewModel.onSecondaryButtonBackClicked()
            }
            addToCollectionBtn.bindClickListener {
                ((viewPager.adapter as? CoinIdentificationResultAdapter)?.items?.getOrNull(viewPager.currentItem) as? ResultListItem.IdentifyObjectUi)?.let { data ->
                    viewModel.onActionButtonClicked(data)
                }
            }
        }
    }
}
