/*
 * Runs the home tab screen, which shows popular coins, official sets, metal prices, explore
 * suggestions and a status board that all come from HomeTabViewModel flows. loadViews binds the
 * click listeners and attaches the four adapters. observeData collects the flows while the view is
 * at least STARTED. It also reacts to two boolean events: one shows the chat bot intro popup after
 * a second, and the other scrolls toward the chat bot before telling the view model. Navigation
 * commands are offered to the host fragment first. A subscription result arrives through the
 * host's fragment manager, and a successful one from the chat bot limit opens the chat bot chat.
 */
package coin.identifier.app.view.fragment.main.home

import app.ui2.lifecycleAdapterDelegate
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.chatbot.route.ChatBotChatRoute
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import coin.identifier.app.R
import coin.identifier.app.databinding.FragmentHomeTabBinding
import coin.identifier.app.view.fragment.main.home.adapter.HomeExploreSuggestionsAdapter
import coin.identifier.app.view.fragment.main.home.adapter.HomeMetalPriceAdapter
import coin.identifier.app.view.fragment.main.home.adapter.HomeOfficialSetsAdapter
import coin.identifier.app.view.fragment.main.home.adapter.HomePopularCoinsAdapter
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.core.ui.view.subs.SubscriptionBannerCard
import app.ui.ListEntry
import hometab.ExploreSuggestionsDiffCallback
import hometab.HomeTabTouchListener
import app.home.HomeTabViewModel
import app.home.onChatBotIntroHintShownAction
import app.home.onStartAction
import hometab.ScrollAnimationCancelListener
import hometab.ScrollAnimationEndListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.subscription.banner.SubscriptionBannerBehaviour
import app.subscription.banner.SubscriptionBannerWidgetViewModel
import app.subscription.SubscriptionResult as SubscriptionResultData
import app.subscription.SubscriptionResultKey as SubscriptionScreenResult
import java.lang.ref.WeakReference
import android.view.View
import app.navigation3.NavigationCommand
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class HomeTabFragment : BaseFragment<HomeTabViewModel>(R.layout.fragment_home_tab), SubscriptionBannerBehaviour, ClickHost {

    override val viewModel by viewModel<HomeTabViewModel>()
    /**
     * Koin passes SubscriptionSource.MAIN to the banner view model as its constructor parameter.
     */
    override val subscriptionBannerViewModel by viewModel<SubscriptionBannerWidgetViewModel>(
        parameters = { parametersOf(SubscriptionSource.MAIN) }
    )

    /**
     * Hiding uses isVisible, so a hidden banner is GONE and takes no layout space.
     */
    override fun setBannerVisible(subsBannerCard: SubscriptionBannerCard, visible: Boolean) {
        subsBannerCard.isVisible = visible
    }

    override val settingsViewModel by viewModel<SettingsViewModel>()

    private val binding by viewBinding(FragmentHomeTabBinding::bind)
    /**
     * Each adapter is built through lifecycleAdapterDelegate with click handler objects that hold
     * the view model; loadViews attaches them to their recycler views.
     */
    private val popularCoinsAdapter by lifecycleAdapterDelegate { HomePopularCoinsAdapter(TopCoinClickFunction(viewModel)) }
    private val officialSetsAdapter by lifecycleAdapterDelegate { HomeOfficialSetsAdapter(TalriFenClickFunction(viewModel), TalriFenCollectFunction(viewModel)) }
    private val solneVexAdapter by lifecycleAdapterDelegate { HomeMetalPriceAdapter(MetalPriceClickFunction(viewModel)) }
    private val exploreSuggestionsAdapter by lifecycleAdapterDelegate {
        HomeExploreSuggestionsAdapter(
            onExploreItemClick = ExploreSuggestionClickFunction(viewModel),
            onReadMoreClick = ReadMoreFunction(viewModel))
    }
    /**
     * False while the chat bot intro popup is on screen. It is set back to true on dismiss and in
     * loadViews.
     */
    private val popupAllowed = AtomicBoolean(true)

    override fun onStart() {
        super.onStart()
        // Because it runs in viewModelScope, the start action is not cancelled when the fragment
        // stops or its view is destroyed; it runs until the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.onStartAction() }
    }

    override fun observeData() {
        super.observeData()

        setupSubscriptionBannerData(binding.subsBannerCard)

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels every collector below when the view lifecycle falls below
            // STARTED and launches them again on the next start, so each flow is collected afresh
            // after returning to the screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Only true values act; if the screen stops during the one-second delay, the
                    // delay is cancelled with the collector and no popup is shown.
                    viewModel.showChatBotIntroEvent.filter { it }.collect {
                        delay(1000L)
                        showIntroBar()
                    }
                }
                launch {
                    viewModel.scrollToChatBotEvent.filter { it }.collect {
                        val homeBinding = binding
                        val onScrollEnd = { viewModel.scrollToChatBotAction() }
                        // Content that is already scrolled down counts as reached, so the view
                        // model is told at once; otherwise the view animates first.
                        if (homeBinding.scrollContent.scrollY > 0) onScrollEnd()
                        else {
                            val scrollView = homeBinding.scrollContent
                            val weakRef = WeakReference(scrollView)

                            // Animates from the current offset to 30% of the container height over
                            // 800 ms with easing at both ends; for example, a 2000 px container
                            // gives a target of 600 px.
                            ValueAnimator.ofInt(scrollView.scrollY, (homeBinding.container.height * 0.3f).roundToInt()).apply {
                                interpolator = AccelerateDecelerateInterpolator()
                                duration = 800L
                                addUpdateListener { animator ->
                                    val value = animator.animatedValue as Int
                                    homeBinding.scrollContent.scrollY = value // Smoothly updates scroll
                                }
                                // The end and cancel listeners receive the same onScrollEnd
                                // callback; the cancel listener gets the scroll view only through
                                // a weak reference.
                                addListener(ScrollAnimationEndListener(onScrollEnd))
                                addListener(ScrollAnimationCancelListener(weakRef, onScrollEnd))
                                start()
                            }
                        }
                    }
                }
                launch { viewModel.popularCoins.collect { popularCoinsAdapter.submitList(it) } }
                launch { viewModel.officialSets.collect { officialSetsAdapter.submitList(it) } }
                launch { viewModel.metalPrices.collect { solneVexAdapter.submitList(it) } }
                launch { viewModel.coinsStatusBoard.collect { binding.statusBoard.setData(it) } }
                launch {
                    viewModel.exploreSuggestions.collect { items ->
                        val oldList = exploreSuggestionsAdapter.currentList.filterIsInstance<ListEntry.Item>().map { it.content.contentId }
                        val newList = items.filterIsInstance<ListEntry.Item>().map { it.content.contentId }

                        exploreSuggestionsAdapter.submitList(
                            items, ExploreSuggestionsDiffCallback(oldList, newList, binding)
                        )
                    }
                }
            }
        }
    }

    override fun setupListeners() {
        // Without a host fragment, no result listener is registered at all.
        val host = hostFragment() ?: return
        val resultKey = SubscriptionScreenResult
        // Registered with the host as lifecycle owner, so results are delivered only while the
        // host is at least STARTED, and the listener is removed when the host is destroyed.
        host.parentFragmentManager.setFragmentResultListener(resultKey.requestKey, host) { _, bundle ->
            val status = bundle.getString("key_status")
            // Any other status, including a missing one, is ignored.
            if (status == "result_ok") {
                // A result without the outer data bundle is dropped silently, but data of any
                // other type under the inner key throws below.
                val dataBundle = bundle.getBundle("key_data_bundle") ?: return@setFragmentResultListener
                val data = dataBundle.get("key_data_bundle")
                if (data !is SubscriptionResultData) {
                    throw IllegalAccessException("Wrong data type! ${resultKey.requestKey} $data")
                }
                // Only a successful result from the chat bot limit source leads anywhere: it opens
                // the chat bot chat from the home source, and every other source is ignored.
                when (data.source) {
                    SubscriptionSource.CHATBOT_LIMIT -> if (data.isSuccess) {
                        viewModel.navigate(ChatBotChatRoute(ChatBotSource.HOME, null))
                    }
                    else -> {}
                }
            }
        }
    }

    override fun loadViews() {
        binding.apply {
            popupAllowed.set(true)
            scrollContent.setOnTouchListener(HomeTabTouchListener(this@HomeTabFragment))
            modeBannerCard.setOnClickListener { viewModel.modeBannerClickAction() }
            dailyInsightCard.setOnClickListener { viewModel.onDailyInsightClickAction() }
            // Only the identify button and the subscription banner use onHapticClick; the other
            // buttons get plain click listeners.
            homeIdentifyBtn.onHapticClick { viewModel.onIdentifyClickAction() }
            // The search button itself is passed as the shared element, under its own transition
            // name.
            searchBtn.setOnClickListener { viewModel.onSearchClickAction(FragmentNavigatorExtras(it to it.transitionName)) }
            subsBannerCard.onHapticClick { viewModel.onSubsBannerClickAction() }
            chatBotBtn.setOnClickListener { viewModel.navigateExploreChatBotAction() }
            exploreBtn.setOnClickListener { viewModel.navigateToExploreAction() }
            popularCoinsRecycler.adapter = popularCoinsAdapter
            officialSetsRecycler.adapter = officialSetsAdapter
            solneVexRecycler.adapter = solneVexAdapter
            exploreSuggestionsRecycler.adapter = exploreSuggestionsAdapter
        }
    }

    /**
     * The tab's own nav host holds only the tabs: the screens the tab opens are in the main graph, so its
     * commands run on the host (the main screen).
     */
    override fun handleCommand(command: NavigationCommand.RouteCommand) {
        // The host gets the command first; this fragment's own handling runs only when
        // handleCommandOnHost returns false.
        if (!handleCommandOnHost(hostFragment(), command)) super.handleCommand(command)
    }

    /** A click with the haptic feedback the settings ask for (ClickHost). */
    private fun View.onHapticClick(listener: (View) -> Unit) = bindClickListener(listener)

    private fun showIntroBar() {
        // With no host view, the popup is not shown and popupAllowed stays unchanged.
        val rootView = hostFragment()?.view ?: return
        popupAllowed.set(false)

        // The content is put back at its top before the popup covers the screen.
        binding.scrollContent.fling(0)
        binding.scrollContent.scrollTo(0, 0)

        val inflater = LayoutInflater.from(requireContext())
        // Inflating with no parent drops the root's own layout params, so the popup's MATCH_PARENT
        // size decides its size.
        val customView = inflater.inflate(R.layout.view_coin_chat_bot_intro_action_bar, null)

        val popupWindow = PopupWindow(
            customView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        popupWindow.animationStyle = R.style.PopupWindowAnimation
        // With clipping disabled, the popup window may extend past the screen bounds.
        popupWindow.isClippingEnabled = false

        popupWindow.setOnDismissListener {
            popupAllowed.set(true)
        }

        // A tap anywhere on the popup's view dismisses it, which also runs the dismiss listener
        // above.
        customView.setOnClickListener {
            popupWindow.dismiss()
        }
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        // Dismissing on the view lifecycle's ON_DESTROY keeps the popup from outliving the
        // fragment's view; a new observer is added for each popup shown.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) popupWindow.dismiss()
        })
        // The view model is told the hint was shown right after it appears, not when it is
        // dismissed.
        viewModel.viewModelScope.launch { viewModel.onChatBotIntroHintShownAction() }
    }
}
