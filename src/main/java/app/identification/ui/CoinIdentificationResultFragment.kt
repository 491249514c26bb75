/*
 * Shows the outcome of a coin recognition: a tabbed pager of results, a loading view, a
 * recognition error panel, or a modal error dialog, chosen from the view model's ui state. While
 * the view is started, three coroutines collect the ui state, a boolean combined state that shows
 * or hides the bottom actions, and snackbar messages. Every user action and dialog result is
 * passed to a view model method that receives a callback, and any route it produces comes back
 * through navigateTo. loadViews builds the pager and the click handlers, and setupListeners
 * registers the result listeners, including one that resumes an action after a successful
 * subscription.
 */
package app.identification.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import app.chatbot.route.ChatBotChatRoute
import app.dialog.DialogRequestKeys
import app.dialog.ErrorDialogFragment
import app.navigation2.applyBackTransitions
import app.navigation2.listenForResultAction
import app.navigation2.listenForResultValue
import app.navigation2.showSnackbar
import app.requestkey.NavigationRoute
import app.ui.clicks.ClickHost
import app.ui.clicks.ClickHost.HapticClickHelper
import app.ui.clicks.SettingsViewModel
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.ui.model.ErrorMessageUi
import coin.identifier.features.identification.ui.R
import coin.identifier.features.identification.ui.databinding.FragmentCoinIdentificationResultBinding
import com.google.android.material.tabs.TabLayoutMediator
import app.navigation2.CoinInResultFragmentFactory
import androidx.core.view.OnApplyWindowInsetsListener
import coin.identifier.features.identification.ui.result.RecognitionErrorUi
import app.subscription.SubscriptionResultKey
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.requestkey.RequestKeyHolder
import app.subscription.SubscriptionResult
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import viewext.applyBottomInsetPadding
import views.getChildRecyclerView

/**
 * Implements ClickHost so clicks bound with bindClickListener can give haptic feedback, and
 * KoinComponent so that inject() can resolve the pager factory.
 */
internal class CoinIdentificationResultFragment :
    BaseFragment<CoinIdentificationResultViewModel>(R.layout.fragment_coin_identification_result),
    ClickHost,
    KoinComponent {

    /**
     * The Koin-provided view model that owns the ui state, the page position and every navigation
     * decision made here.
     */
    override val viewModel: CoinIdentificationResultViewModel by viewModel()

    private val sharedViewModel: SettingsViewModel by viewModel()
    /**
     * ClickHost reads this property, and onViewClicked hands it to the haptic helper.
     */
    override val settingsViewModel: SettingsViewModel
        get() = sharedViewModel
    /**
     * Passed unchanged to IdentificationResultPagerAdapter to create the pages.
     */
    private val resultConfig: CoinInResultFragmentFactory by inject()
    /**
     * Bound from requireView(), so it is only usable while the view exists. All collectors
     * therefore run on viewLifecycleOwner.
     */
    private val binding by viewBinding { fragment: CoinIdentificationResultFragment ->
        FragmentCoinIdentificationResultBinding.bind(fragment.requireView())
    }
    /**
     * Handles subscription results sent under SubscriptionResultKey. A successful purchase retries
     * whatever action the subscription limit had blocked.
     */
    private class ChatBotResultListener(
        private val resultKey: RequestKeyHolder<*>,
        private val fragment: CoinIdentificationResultFragment
    ) : FragmentResultListener {
        override fun onFragmentResult(
            requestKey: String,
            bundle: Bundle
        ) {
            // Only "result_ok" leads to any work. "result_cancel", any other status and a missing
            // status all do nothing.
            val result = bundle.getString("key_status")
            if (result == "result_ok") {
                // The payload sits in a nested bundle stored under the same key as the outer
                // entry. If the nested bundle is absent, nothing happens.
                bundle.getBundle("key_data_bundle")?.let { databundle ->
                    val data = databundle.get("key_data_bundle")
                    // A null value or any type other than SubscriptionResult throws
                    // IllegalAccessException, with the request key and the value in the message.
                    if (data !is SubscriptionResult)
                        throw IllegalAccessException("Wrong data type! ${resultKey.requestKey} $data")
                    else {
                        val resultData: SubscriptionResult = data
                        with(fragment.viewModel) {
                            // Nothing happens for unsuccessful results. For successful ones, only
                            // two sources act: the collection limit adds the current coin again,
                            // and the chatbot limit opens the chat with the COIN_INFO source and a
                            // null second argument.
                            if (resultData.isSuccess) {
                                when (resultData.source) {
                                    SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT -> addCurrentCoinToCollection()
                                    SubscriptionSource.CHATBOT_LIMIT ->
                                        navigate(ChatBotChatRoute(ChatBotSource.COIN_INFO, null))

                                    else -> {}
                                }
                            }
                        }
                    }
                }
            } else if (result == "result_cancel") {
                // Nothing to do when the result was cancelled
            }
        }
    }

    override fun onViewClicked(
        viewModelClick: SettingsViewModel,
        view: View
    ) {
        HapticClickHelper.performHapticIfEnabled(
            viewModelClick,
            view,
            false
        )
    }

    /**
     * repeatOnLifecycle(STARTED) cancels all three collectors when the view stops and starts them
     * again on start, so each restart collects the current state again.
     */
    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        val isLoading = state is RecognitionUiState.Loading
                        // Each branch sets all four containers, so no view keeps a state from an
                        // earlier emission.
                        when (state) {
                            is RecognitionUiState.Loading -> {
                                binding.viewPager.visibility = View.GONE
                                binding.tabLayout.visibility = View.GONE
                                binding.loadingLayout.root.visibility = View.VISIBLE
                                binding.errorLayout.root.visibility = View.GONE
                            }

                            is RecognitionUiState.Success -> {
                                binding.viewPager.visibility = View.VISIBLE
                                binding.tabLayout.visibility = View.VISIBLE
                                binding.loadingLayout.root.visibility = View.GONE
                                binding.errorLayout.root.visibility = View.GONE
                                (binding.viewPager.adapter as IdentificationResultPagerAdapter)
                                    .items = state.data ?: emptyList()
                            }

                            is RecognitionUiState.Error.OtherError -> {
                                binding.viewPager.visibility = View.GONE
                                binding.tabLayout.visibility = View.GONE
                                binding.loadingLayout.root.visibility = View.GONE
                                binding.errorLayout.root.visibility = View.GONE
                                // The tag check keeps a state that is collected again, for example
                                // after the view restarts, from stacking a second error dialog.
                                if (parentFragmentManager.findFragmentByTag("ErrorDialogFragment") == null) {
                                    val errorMsg =
                                        ErrorMessageUi.fromThrowable(state.throwable).name
                                    val errorDialog = ErrorDialogFragment()
                                    errorDialog.arguments = bundleOf(
                                        "ErrorMessage" to errorMsg,
                                        "ErrorMessageCancelable" to false
                                    )
                                    errorDialog.show(parentFragmentManager, "ErrorDialogFragment")
                                }
                            }

                            is RecognitionUiState.Error.RecognizeError -> {
                                binding.viewPager.visibility = View.GONE
                                binding.tabLayout.visibility = View.GONE
                                binding.loadingLayout.root.visibility = View.GONE
                                with(binding.errorLayout) {
                                    root.visibility = View.VISIBLE

                                    iconImage.setImageResource(state.errorUi.imageRes)
                                    captionText.setText(state.errorUi.titleRes)

                                    // Only the MEDAL error offers feedback buttons. After feedback
                                    // is sent, the success text and image replace the buttons.
                                    // Every other error shows only its description.
                                    if (state.errorUi == RecognitionErrorUi.MEDAL) {
                                        if (state.feedbackSent) {
                                            titleText.setText(coin.identifier.core.ui.R.string.medal_feedback_success)
                                            feedbackButtons.isVisible = false
                                            medalFeedbackSentImage.isVisible = true
                                        } else {
                                            titleText.setText(state.errorUi.descriptionRes)
                                            feedbackButtons.isVisible = true
                                            medalFeedbackSentImage.isVisible = false
                                        }
                                    } else {
                                        titleText.setText(state.errorUi.descriptionRes)
                                        feedbackButtons.isVisible = false
                                        medalFeedbackSentImage.isVisible = false
                                    }
                                }
                            }
                        }

                        // Any non-loading state dismisses a dialog tagged "AlertMessageDialog", if
                        // one exists and is a DialogFragment.
                        if (!isLoading) {
                            (parentFragmentManager.findFragmentByTag("AlertMessageDialog") as? DialogFragment)
                                ?.dismiss()
                        }
                    }
                }

                launch {
                    // When combinedState is false, both the bottom panel and the chatbot group are
                    // hidden.
                    viewModel.combinedState.collect { success ->
                        binding.bottomPanel.isGone = !success
                        binding.chatBotGroup.isGone = !success
                    }
                }

                launch {
                    // Null values are skipped. Each snackbar is anchored to the bottom panel so
                    // that it appears above the actions.
                    viewModel.eventDispatcher.messages.filterNotNull().collect { snackMsg ->
                        showSnackbar(
                            localized = snackMsg,
                            anchorView = binding.bottomPanel
                        ).show()
                        // Mark the message as acknowledged in the ViewModel
                        viewModel.eventDispatcher.clear()
                    }
                }
            }
        }
    }

    override fun setupComponents() {}

    /**
     * Every route from the view model callbacks and dialog results ends here and triggers the back
     * transitions.
     */
    override fun navigateTo(args: NavigationRoute) {
        applyBackTransitions()
    }

    override fun setupListeners() {
        // An error dialog can return a route, which is followed directly.
        listenForResultValue(
            DialogRequestKeys.ERROR_DIALOG,
        ) { _, value: NavigationRoute ->
            navigateTo(value)
        }
        listenForResultAction(SubscriptionResultKey) {
        }
        listenForResultValue(
            CoinActionResultKeys.COIN_ACTION,
        ) { _, value: NavigationRoute ->
            viewModel.navigateFromActionQuery(value, this::navigateTo)
        }
        with(SubscriptionResultKey) {
            // Registered on the parent FragmentManager with this fragment as lifecycle owner.
            // Results are delivered only while the fragment is started, and the listener is
            // removed when it is destroyed.
            parentFragmentManager.setFragmentResultListener(
                this.requestKey,
                this@CoinIdentificationResultFragment,
                ChatBotResultListener(this, this@CoinIdentificationResultFragment)
            )
        }
    }

    override fun initViews() {
        binding.bottomPanel.applyBottomInsetPadding()
    }

    override fun loadViews() {
        // Runs first so that the bottom panel already has its inset padding before the insets
        // listener is installed.
        initViews()
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            OnApplyWindowInsetsListener { _, insets ->
                binding.bottomPanel.applyBottomInsetPadding()
                // Adds the keyboard height on top of the padding just applied. For example, a
                // padding of 48 px with a 300 px keyboard inset becomes 348 px, and with the
                // keyboard hidden the IME inset is 0.
                binding.bottomPanel.updatePadding(
                    bottom = binding.bottomPanel.paddingBottom + insets.getInsets(
                        WindowInsetsCompat.Type.ime()
                    ).bottom
                )
                // Returned unconsumed.
                insets
            }
        )

        // The title bar's back action and the error panel's close button both use navigateNext.
        binding.titleBar.setOnBackClickListener {
            viewModel.navigateNext { navigateTo(it) }
        }

        // view pager configuration
        binding.viewPager.apply {
            // Keeps up to five pages on each side of the current one alive, so swiping between
            // results does not recreate them.
            offscreenPageLimit = 5
            // Turns off the overscroll effect of the pager's internal RecyclerView.
            getChildRecyclerView().overScrollMode = View.OVER_SCROLL_NEVER
        }
        // Starts with the data from the current state if it is already Success, otherwise with an
        // empty list. Later successes replace the items through the ui state collector.
        binding.viewPager.adapter = IdentificationResultPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            initialItems = (viewModel.uiState.value as? RecognitionUiState.Success)?.data ?: emptyList(),
            coinInResultFragmentFactory = resultConfig
        )
        // update page position
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Stores each selected position in the view model, which then knows which result
                // page is showing.
                viewModel.selectedPage.update { position }
            }
        })

        val mediator =
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }
        mediator.attach()

        // set current page position
        binding.viewPager.setCurrentItem(viewModel.currentPage.value, false)

        // The chatbot card opens the image picker through the view model, which may answer with a
        // route.
        binding.chatBotCard.bindClickListener {
            viewModel.showImagePickerDialog {
                navigateTo(it)
            }
        }

        binding.retakeCameraBtn.bindClickListener {
            viewModel.retakePhoto { navigateTo(it) }
        }

        binding.addToCollectionBtn.bindClickListener {
            // Launched in the fragment's lifecycleScope rather than the view's, so the job
            // outlives view destruction until the fragment itself is destroyed.
            lifecycleScope.launch { AddToCollectionClickedJob(viewModel).run() }
        }

        binding.errorLayout.closeButton.setOnClickListener {
            viewModel.navigateNext { navigateTo(it) }
        }
        binding.errorLayout.primaryButton.setOnClickListener {
            // Primary and secondary error buttons let the view model decide what to do for the
            // current recognition error.
            viewModel.onRecognitionErrorPrimary { navigateTo(it) }
        }
        binding.errorLayout.secondaryButton.setOnClickListener {
            viewModel.onRecognitionErrorSecondary { navigateTo(it) }
        }
    }
}
