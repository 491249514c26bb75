/*
 * Shows one coin set: a collapsing header with preview image, name, progress and description, plus
 * a grid of the set's coins. loadViews first calls initViews to size the header and pad the
 * toolbar and list for the system-bar insets, then wires the toolbar, app bar listeners, list and
 * button. observeData collects three ViewModel flows while the view is at least STARTED: UI state,
 * the coin list and one-off SetEffect events. Item clicks, the start button and fragment results
 * from the subscription and coin-data screens all go back to the ViewModel, which owns navigation
 * and set progress.
 */
package explore.ui.official_set

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.transition.TransitionManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import coin.identifier.core.navigation.route.collections.AddCoinSource
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import coin.identifier.core.navigation.route.collections.CoinUserDataResultKey
import routes.CoinUserDataRoute
import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.core.ui.recycler.FlexibleGridLayoutManager
import coin.identifier.features.explore.ui.R
import coin.identifier.features.explore.ui.databinding.FragmentOfficialSetBinding
import coin.identifier.features.explore.ui.official_set.adapter.OfficialSetCoinsAdapter
import coin.identifier.features.explore.ui.official_set.model.OfficialSetCoinItemUi
import base.BaseFragment
import app.navigation2.resolve
import app.common.availableWidth
import app.common.hideBottomBar
import app.navigation2.listenForResultCallback as listenForResult
import app.common.showBottomBar
import app.ui2.lifecycleAdapterDelegate
import app.requestkey.NavigationRoute
import app.subscription.SubscriptionResult
import app.subscription.SubscriptionResultKey
import ui.appbar.ExpandedStateListener
import viewext.bindText
import viewext.getRootInsets
import viewext.loadImageMiddle
import viewext.crossfade
import viewext.setMargins
import viewext.setScrimTriggerHeight
import viewext.setupNavigation
import app.util.dpToPx
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.route.CoinInfoRoute
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.state.TalriFenStateUi as TalriFenState
import ui.state.SetEffect

class TalriFenFragment : BaseFragment<TalriFenViewModel>(R.layout.fragment_official_set) {

    /**
     * Resolved through Koin and shared by the listeners, collectors and both click handlers.
     */
    override val viewModel: TalriFenViewModel by viewModel()

    internal val binding by viewBinding(FragmentOfficialSetBinding::bind)

    /**
     * The adapter's click callbacks are handler objects built from the ViewModel, not from the
     * binding.
     */
    private val coinsAdapter by lifecycleAdapterDelegate {
        OfficialSetCoinsAdapter(
            onCoinClicked = AddCoinClickHandler(viewModel),
            onCoinInfoClicked = CoinInfoClickHandler(viewModel)
        )
    }

    /// Listeneres pro Results
    /**
     * Nastaví všechny FragmentResultListené
     */
    override fun setupListeners() {
        val resultKey = SubscriptionResultKey
        // Registered with this fragment as lifecycle owner; only "result_ok" does work, while
        // "result_cancel" and any other status are ignored.
        parentFragmentManager.setFragmentResultListener(resultKey.requestKey, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    // A result without the data bundle returns quietly instead of failing.
                    val dataBundle = bundle.getBundle("key_data_bundle") ?: return@setFragmentResultListener
                    // The payload is read from the inner bundle under the same key name as the
                    // outer bundle entry.
                    val data = dataBundle.get("key_data_bundle")
                    if (data !is SubscriptionResult) {
                        // Any payload that is not a SubscriptionResult, including null, throws and
                        // stops the listener.
                        throw IllegalAccessException("Wrong data type! ${resultKey.requestKey} $data")
                    }
                    // Only a successful purchase started from this screen's set limit triggers a
                    // new purchase check.
                    if (data.source == SubscriptionSource.OFFICIAL_SET_LIMIT && data.isSuccess) {
                        viewModel.launchPurchaseCheck()
                    }
                }
                "result_cancel" -> Unit
            }
        }

        // Results from the coin user data screen are forwarded unchanged for the ViewModel to
        // process.
        listenForResult(CoinUserDataResultKey) { result ->
            viewModel.onCoinUserDataResult(result)
        }
    }

    override fun setupComponents() {
        // The bottom bar stays hidden for as long as this screen is set up.
        hideBottomBar()
    }

    override fun navigateTo(route: NavigationRoute) {
        // Leaving for any route only restores the bottom bar; the route argument is not read here.
        showBottomBar()
    }

    override fun initViews() {
        binding.apply {
            // Insets are read once here, so the first layout is correct before any inset dispatch
            // arrives.
            val systemInsets = root.getRootInsets(typeMask = WindowInsetsCompat.Type.systemBars())

            /// Header height grows with the top inset
            collapsingLayout.updateLayoutParams {
                // With a density of 3 and a 72px status bar, the header is 1080 + 72 = 1152px
                // tall.
                height = dpToPx(360).roundToInt() + systemInsets.top
            }

            /// Set Scrim height
            collapsingToolbarLayout.setScrimTriggerHeight(toolbar.height, systemInsets.top)

            /// Set edge-to-edge for toolbar
            toolbar.setMargins(top = systemInsets.top)

            /// Set edge-to-edge for coins list
            coinsList.updatePadding(bottom = dpToPx(10).roundToInt() + systemInsets.bottom)

            // Repeats the same sizing whenever the insets change, such as on rotation. Returning
            // the insets unconsumed lets child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                val insets = view.getRootInsets(windowInsets, WindowInsetsCompat.Type.systemBars())

                collapsingLayout.updateLayoutParams {
                    height = dpToPx(360).roundToInt() + insets.top
                }

                /// Set Scrim height
                collapsingToolbarLayout.setScrimTriggerHeight(toolbar.height, insets.top)

                /// Set edge-to-edge for toolbar
                toolbar.setMargins(top = insets.top)

                /// Set edge-to-edge for coins list
                coinsList.updatePadding(bottom = dpToPx(10).roundToInt() + insets.bottom)

                windowInsets
            }
        }
    }

    override fun loadViews() {
        // Inset and size setup runs first, before the listeners and adapter are attached.
        initViews()

        fun headerLoading(binding: FragmentOfficialSetBinding) {
            // The completion animation stays hidden until a ShowSetCompletionAnimation effect
            // plays it.
            binding.talriFenCompletedAnimationView.visibility = View.GONE
        }

        fun setupToolbar(binding: FragmentOfficialSetBinding) {
            binding.toolbar.setupNavigation(this) { viewModel.navigateBack() }
        }

        /// Update Toolbar alpha
        fun setupToolbarAlpha(binding: FragmentOfficialSetBinding) {
            // Two listeners share the app bar: AppBarOffsetListener receives the binding, and the
            // second makes the toolbar invisible when the header is expanded and opaque when it is
            // collapsed.
            binding.appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(binding))
            binding.appBarLayout.addOnOffsetChangedListener(
                ExpandedStateListener { isExpanded ->
                    binding.toolbar.alpha = if (isExpanded) 0f else 1f
                }
            )
        }

        fun setupList(binding: FragmentOfficialSetBinding) {
            binding.coinsList.apply {
                // The grid is built from the measured available width, a 120dp size and the value
                // 4.
                layoutManager = FlexibleGridLayoutManager(
                    requireContext(),
                    availableWidth(),
                    dpToPx(120).roundToInt(),
                    4
                )
                adapter = coinsAdapter
            }
        }

        fun onAddCoinBtnClicked(binding: FragmentOfficialSetBinding) {
            binding.startCollectingBtn.setOnClickListener {
                viewModel.onStartCollectingClicked()
            }
        }

        /// Scrim height needs the measured toolbar height
        fun setupScrimOnPreDraw(binding: FragmentOfficialSetBinding) {
            // The toolbar has no measured height until the first draw, so the scrim trigger is set
            // again here. This call passes no top inset, unlike the calls in initViews.
            binding.root.doOnPreDraw {
                binding.collapsingToolbarLayout.setScrimTriggerHeight(binding.toolbar.height)
            }
        }

        binding.apply {
            headerLoading(this)
            setupToolbar(this)
            setupToolbarAlpha(this)
            setupList(this)
            onAddCoinBtnClicked(this)
            setupScrimOnPreDraw(this)
        }
    }

    /// Listeneres pro ViewModel Fllow-i
    override fun observeData() {
        // The base class's observation is kept before this screen adds its own collectors.
        super.observeData()

        /// Set data for resources
        fun setData(binding: FragmentOfficialSetBinding, data: TalriFenState) {
            binding.apply {
                /// Load preview image
                previewImage.loadImageMiddle(data.preview) {
                    crossfade(true)
                }

                /// Set name
                setNameText.text = data.name

                /// Set name for Toolbar
                toolbar.title = data.name

                // The count text comes already prepared in the state, as coinsInfoText.
                addedCoinsCountText.bindText(data.coinsInfoText)

                /// Update progress
                if (data.totalCoinsCount != 0) addedCoinsProgressBar.apply {
                    max = data.totalCoinsCount
                    progress = data.addedCoinsCount
                }

                /// Set description
                setDescriptionText.text = data.description

                /// Zobraziť či je to kompletne hotové alebo či sa to nezbiera alebo či to zbieram / dokončujem
                data.status.run {
                    // A set is shown as complete only when its total is above zero and the added
                    // count equals the total. 12 of 12 shows the completed text, while 11 of 12
                    // and 0 of 0 show the not-completed text.
                    if (isCollectingOrCompleted()) {
                        /// Skryť Add Coin button + Zobraziť informáciu o collectioni
                        startCollectingBtn.visibility = View.GONE
                        setCollectionCoinsInfoText.visibility = View.VISIBLE

                        setCollectionCoinsInfoText.setText(if (data.totalCoinsCount > 0 && data.addedCoinsCount == data.totalCoinsCount) R.string.add_set_to_portfolio_image_completed else R.string.add_set_to_portfolio_image_not_completed)
                    } else {
                        /// Zobraziť Add Coin button + Skryť informáciu o collectioni
                        startCollectingBtn.visibility = View.VISIBLE
                        setCollectionCoinsInfoText.visibility = View.GONE
                    }
                }

                /// Skontrolovať či sa (po načítaní viewov) celý set nezbieral alebo či sa nedokončil
                ///     (ak áno - vykonať finálny update)
                if (data.totalCoinsCount > 0 && data.addedCoinsCount == data.totalCoinsCount && data.status.isCollecting) {
                    // Every emitted state that has all coins added while still in collecting
                    // status launches this check. It runs in viewModelScope, so it is not tied to
                    // the view lifecycle.
                    viewModel.viewModelScope.launch {
                        viewModel.checkSetCompleted()
                    }
                }
            }
        }

        /// Metóda pre processing eventov SetEffect
        fun processError(scope: CoroutineScope, error: SetEffect) {
            // The completion animation runs in the scope passed in by the event collector, so it
            // is cancelled together with that collector.
            when (error) {
                SetEffect.ShowSetCompletionAnimation -> {
                    scope.launch { playSetCompletedAnimation(binding) }
                }
                is SetEffect.ShowSnackbarMessage -> {
                    // The message is resolved against the context only when it is shown.
                    Snackbar.make(binding.root, error.message.resolve(requireContext()), Snackbar.LENGTH_SHORT).show()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The three collectors start each time the view reaches STARTED and are cancelled when
            // it drops below that state.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect {
                        data -> setData(binding, data)
                    }
                }

                launch {
                    viewModel.coins
                        .collect { coinsDataList ->
                            coinsAdapter.submitList(coinsDataList)
                        }
                }

                launch {
                    // Here "this" is the scope of this inner launch, which is handed to
                    // processError.
                    viewModel.eventFlow.collect { event ->
                        processError(this, event)
                    }
                }
            }
        }
    }

    /**
     * Nastaví zobrazenie "Kolekcia Kompletne dokončená!"
     */
    internal suspend fun playSetCompletedAnimation(binding: FragmentOfficialSetBinding) {
        // A null transition makes TransitionManager use its default transition for the visibility
        // change that follows.
        TransitionManager.beginDelayedTransition(binding.root, null)
        val animationView = binding.talriFenCompletedAnimationView
        animationView.visibility = View.VISIBLE
        animationView.playAnimation()
        // The coroutine suspends for the animation's duration before hiding the view again.
        delay(animationView.duration)
        animationView.visibility = View.GONE
    }

    /**
     * Clicks on items still in LOADING status do nothing. Otherwise the click is tracked and the
     * ADD form opens for that coin's server id with no local collection id.
     */
    private class AddCoinClickHandler(private val viewModel: TalriFenViewModel) : (OfficialSetCoinItemUi) -> Unit {

        override fun invoke(item: OfficialSetCoinItemUi) {
            if (item.status == OfficialSetCoinItemUi.Status.LOADING) return

            viewModel.trackerTalriFenAnalyticEvents.trackAddToCollection()

            viewModel.navigate(
                CoinUserDataRoute(
                    mode = CoinUserDataMode.ADD,
                    source = AddCoinSource.OFFICIAL_SET,
                    coinServerObjectId = item.serverObjectId,
                    coinInCollectionLocalId = null,
                )
            )
        }
    }

    /**
     * Shares the LOADING guard with the add handler and opens coin info from this set's source
     * with the two trailing arguments set to null.
     */
    private class CoinInfoClickHandler(private val viewModel: TalriFenViewModel) : (OfficialSetCoinItemUi) -> Unit {

        override fun invoke(item: OfficialSetCoinItemUi) {
            if (item.status == OfficialSetCoinItemUi.Status.LOADING) return

            viewModel.navigate(
                CoinInfoRoute(CoinInfoSource.OFFICIAL_SET, item.serverObjectId, null, null)
            )
        }
    }
}
