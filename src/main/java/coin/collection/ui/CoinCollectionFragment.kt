/*
 * Shows the coins of one collection, either the saved collection or a user collection, and sends
 * every user action to CoinCollectionViewModel. Two collectors started in observeData draw the
 * screen. The state flow feeds renderUiState, which sets the header, options menu, selection bar,
 * FAB and list. The snackbar channel feeds showSnackbarMessage. Results from other screens and
 * dialogs arrive through fragment result listeners registered in setupListeners, and each one is
 * passed to a view model method. Window insets and the header's scrim trigger are recalculated
 * when insets change, just before the first draw, and on each render of a user collection.
 */
package coin.collection.ui

import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.ui2.ExtendedFabScrollListener
import app.ui2.TopInsertObserver
import app.ui2.lifecycleAdapterDelegate
import app.addcoin.AddCoinOptionResult as AddCoinResultKey
import app.subscription.banner.FloatingBannerBehaviour
import app.subscription.banner.FloatingBannerState
import app.subscription.banner.FloatingSubscriptionBannerViewModel
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import route.identification.CaptureCoinsRoute as CaptureCoinRoute
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import coin.identifier.core.navigation.route.collections.CoinCollectionType
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.search.SearchCoinSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.core.ui.model.SnackBarMessageUi
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner
import coin.identifier.features.collections.ui.R
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker
import coin.identifier.features.collections.ui.collection.addcoin.AddCoinSourceOption
import coin.identifier.features.collections.ui.collection.options.CoinCollectionOption
import coin.identifier.features.collections.ui.databinding.FragmentCoinCollectionBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.MaterialContainerTransform
import app.navigation3.NavigationCommand
import app.navigation3.UiText
import viewext.bindText
import viewext.getRootInsets
import viewext.setMargins
import viewext.setupNavigation
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.menu.MenuClickProvider
import app.collection.CoinCollectionSelectionResult as MoveCoinsResult
import app.collection.CollectionSelectionResultKey as MoveCoinsResultKey
import app.navigation3.NavigationCommand.BackCommand
import coin.collection.ui.CollectionOptionResultListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import routes.FragmentResultKeys.Companion.TEXT_INPUT as CollectionRenameResultKey
import routes.CoinCollectionNameDialogRoute as NewCollectionNameRoute
import searchroutes.SearchCoinsRoute as SearchCoinRoute
import app.subscription.SubscriptionResultKey
import app.subscription.SubscriptionResult
import app.util.dpToPx
import app.navigation2.resolve as asString
import extensions.onDialogConfirmed as setResultListener
import viewext.setOnCustomClickListener
import app.navigation2.showSnackbar
import app.navigation2.ofNullableText

// DOMAIN (by fragment/viewmodel)
class CoinCollectionFragment :
    BaseFragment<CoinCollectionViewModel>(R.layout.fragment_coin_collection),
    ClickHost,
    FloatingBannerBehaviour {

    /**
     * Koin supplies the view model. screenViewModel below is only a getter that returns this same
     * instance.
     */
    override val viewModel: CoinCollectionViewModel by viewModel()
    private val screenViewModel get() = viewModel
    override val settingsViewModel: SettingsViewModel by viewModel()
    /**
     * The banner view model gets ADD_COIN_TO_COLLECTION_LIMIT as its source. The subscription
     * result listener in setupListeners acts only on results carrying that same source.
     */
    override val subscriptionBannerViewModel: FloatingSubscriptionBannerViewModel by viewModel {
        parametersOf(SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT)
    }

    // UI HELPERS (by fragment)
    private var snackbar: Snackbar? = null
    /**
     * Binds lazily to requireView(), so binding may only be read while the fragment has a view,
     * from initViews/loadViews until onDestroyView.
     */
    private val binding by viewBinding { fragment: Fragment ->
        FragmentCoinCollectionBinding.bind(fragment.requireView())
    }

    // ADAPTER
    private val coinsAdapter: CoinCollectionAdapter by lifecycleAdapterDelegate {
        // The three adapter callbacks are view model method references, so row taps, long presses
        // and selection toggles bypass the fragment.
        CoinCollectionAdapter(
            screenViewModel::onCoinClick,
            screenViewModel::onCoinLongClick,
            screenViewModel::toggleCoinSelection
        )
    }

    // LIFECYCLE METHODS
    override fun observeData() {
        // Base observation runs first. The subscription banner's state flows are then collected
        // through collectStateFlows.
        super.observeData()
        collectStateFlows(binding.floatingSubscriptionBanner)

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors stop when the view drops below STARTED and restart on return. The
            // state flow also exposes value, which is read elsewhere, so a restart re-renders the
            // current state.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // STATE
                launch {
                    screenViewModel.state.collect { state ->
                        renderUiState(state)
                    }
                }
                // SNACK BAR
                launch {
                    // Null messages are skipped. showSnackbarMessage clears the channel after
                    // receiving a message.
                    screenViewModel.snackBarChannel.messages
                        .filterNotNull()
                        .collect { message ->
                            showSnackbarMessage(message)
                        }
                }
            }
        }
    }

    /**
     * Removes the ExtendedFabScrollListener added in loadViews and drops the snackbar reference.
     * This must run before super.onDestroyView(), while binding still has a view.
     */
    override fun onDestroyView() {
        binding.coinsList.clearOnScrollListeners()
        snackbar = null
        super.onDestroyView()
    }

    // BACK NAVIGATION
    override fun handleBackCommand(command: BackCommand) {
        // Every back command is handled the same way, whatever it carries.
        navigateBack()
    }

    // FLOATING BANNER
    override fun onVisible(banner: FloatingSubscriptionBanner) {
        // Restores a banner card faded to zero alpha before the state is marked Visible. A card at
        // any other alpha is left as it is.
        if (banner.cardView.alpha == 0f) {
            banner.cardView.alpha = 1f
        }
        subscriptionBannerViewModel._state.value = FloatingBannerState.Visible
    }

    /**
     * After the banner is dismissed, the FAB's bottom is re-anchored to the top of spaceFabBottom.
     * The constraint set is cloned from the current root first, so only this one constraint
     * changes. beginDelayedTransition must run before applyTo, so the move animates over the
     * platform's short animation time.
     */
    override fun onDismissed(banner: FloatingSubscriptionBanner) {
        super.onDismissed(banner)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        constraintSet.connect(binding.fab.id, ConstraintSet.BOTTOM, binding.spaceFabBottom.id, ConstraintSet.TOP)
        val transition = AutoTransition()
        transition.interpolator = AccelerateDecelerateInterpolator()
        transition.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        TransitionManager.beginDelayedTransition(binding.root, transition)
        constraintSet.applyTo(binding.root)
    }

    // LISTENERS + NAVIGATION
    override fun setupListeners() {
        // Every result listener here reads a bundle with "key_status" set to "result_ok" or
        // "result_cancel". Any other status is ignored. The payload sits in a nested bundle under
        // "key_data_bundle", under that same key again. A missing nested bundle ends the callback
        // silently. A payload of the wrong type throws IllegalAccessException. Passing this as
        // lifecycle owner limits delivery to when the fragment is started.
        parentFragmentManager.setFragmentResultListener(CollectionOptionResultListener.KEY, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle") ?: return@setFragmentResultListener
                    val option = dataBundle.get("key_data_bundle")
                    if (option !is CoinCollectionOption) {
                        throw IllegalAccessException(
                            "Wrong data type! ${CollectionOptionResultListener.KEY} $option"
                        )
                    }
                    when (option) {
                        // The name dialog opens with the current name, which may be null, and
                        // false. The new name comes back through the CollectionRenameResultKey
                        // listener below.
                        CoinCollectionOption.EDIT_NAME -> {
                            screenViewModel.analytics.trackCollectionSettingsButton(ICoinCollectionAnalyticEventTracker.CollectionOption.EDIT_NAME)
                            screenViewModel.navigate(
                                NewCollectionNameRoute(
                                    screenViewModel.state.value.collectionName,
                                    false
                                )
                            )
                        }

                        CoinCollectionOption.EDIT_COINS -> {
                            screenViewModel.analytics.trackCollectionSettingsButton(ICoinCollectionAnalyticEventTracker.CollectionOption.EDIT_COINS)
                            // Selection mode is switched on by writing the view model's
                            // selectionMode value directly, not through a method.
                            screenViewModel.selectionMode.value = true
                        }

                        // If the collection has no name, the option is dropped without tracking or
                        // a dialog. Confirmation of the dialog returns through
                        // DeleteCollectionResultKey.
                        CoinCollectionOption.DELETE -> {
                            val collectionName = screenViewModel.state.value.collectionName
                                ?: return@setFragmentResultListener
                            screenViewModel.analytics.trackCollectionSettingsButton(ICoinCollectionAnalyticEventTracker.CollectionOption.DELETE)
                            screenViewModel.showDialog(DeleteCollectionMessage(collectionName))
                        }
                    }
                }

                "result_cancel" -> Unit
            }
        }

        // Both add-coin options track the choice, then open their screen with this collection's
        // local id so the target knows where to add coins.
        parentFragmentManager.setFragmentResultListener(AddCoinResultKey.KEY, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle") ?: return@setFragmentResultListener
                    val option = dataBundle.get("key_data_bundle")
                    if (option !is AddCoinSourceOption) {
                        throw IllegalAccessException("Wrong data type! ${AddCoinResultKey.KEY} $option")
                    }
                    when (option) {
                        AddCoinSourceOption.SEARCH -> {
                            screenViewModel.analytics.trackAddCoinButton(ICoinCollectionAnalyticEventTracker.AddCoinMode.SEARCH)
                            screenViewModel.navigate(
                                SearchCoinRoute(
                                    SearchCoinSource.ADD_TO_COLLECTION,
                                    screenViewModel.navArgs.collectionLocalId
                                )
                            )
                        }

                        AddCoinSourceOption.CAMERA -> {
                            screenViewModel.analytics.trackAddCoinButton(ICoinCollectionAnalyticEventTracker.AddCoinMode.CAMERA)
                            screenViewModel.navigate(
                                CaptureCoinRoute(
                                    CaptureCoinSource.COLLECTION,
                                    screenViewModel.navArgs.collectionLocalId
                                )
                            )
                        }
                    }
                }

                "result_cancel" -> Unit
            }
        }

        // The rename payload must be a String. It goes straight to renameCollection.
        parentFragmentManager.setFragmentResultListener(CollectionRenameResultKey.KEY, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle") ?: return@setFragmentResultListener
                    val name = dataBundle.get("key_data_bundle")
                    if (name !is String) {
                        throw IllegalAccessException("Wrong data type! ${CollectionRenameResultKey.KEY} $name")
                    }
                    screenViewModel.renameCollection(name)
                }

                "result_cancel" -> Unit
            }
        }

        // These two keys use onDialogConfirmed, so only a confirmation reaches the view model.
        // Other outcomes do nothing here.
        setResultListener(DeleteCollectionResultKey) { screenViewModel.onDeleteCollectionConfirmed() }
        setResultListener(CollectionMergeResult) { screenViewModel.onCollectionsMerged() }

        // The move result carries the target collection id and isNew. Both go to
        // moveSelectedCoins.
        parentFragmentManager.setFragmentResultListener(MoveCoinsResultKey.KEY, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle") ?: return@setFragmentResultListener
                    val result = dataBundle.get("key_data_bundle")
                    if (result !is MoveCoinsResult) {
                        throw IllegalAccessException("Wrong data type! ${MoveCoinsResultKey.KEY} $result")
                    }
                    screenViewModel.moveSelectedCoins(result.collectionId, result.isNew)
                }

                "result_cancel" -> Unit
            }
        }

        // Only results whose source is ADD_COIN_TO_COLLECTION_LIMIT are handled. A successful
        // purchase and a non-success go to different view model methods. Results from any other
        // source are ignored.
        parentFragmentManager.setFragmentResultListener(SubscriptionResultKey.KEY, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle") ?: return@setFragmentResultListener
                    val result = dataBundle.get("key_data_bundle")
                    if (result !is SubscriptionResult) {
                        throw IllegalAccessException("Wrong data type! ${SubscriptionResultKey.KEY} $result")
                    }
                    if (result.source == SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT) {
                        if (result.isSuccess) {
                            screenViewModel.onSubscriptionPurchased()
                        } else {
                            screenViewModel.onSubscriptionDismissed()
                        }
                    }
                }

                "result_cancel" -> Unit
            }
        }
    }

    /**
     * Any open snackbar, including an undo prompt, is dismissed before the route command is
     * handled.
     */
    override fun handleCommand(command: NavigationCommand.RouteCommand) {
        snackbar?.dismiss()
        super.handleCommand(command)
    }

    override fun setupComponents() {
        // The container transform pairs with the root transitionName set in loadViews, "saved" or
        // the collection's local id.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun initViews() {
        val binding = this.binding
        // The first insets are applied at once. The listener below repeats the same mapping on
        // every later inset change. Top goes to card padding, toolbar margin and scrim trigger.
        // Bottom goes to list padding, banner padding and the FAB spacer margin.
        val initialInsets = binding.root.getRootInsets(typeMask = 519)
        binding.collectionCardContainer.updatePadding(top = initialInsets.top)
        updateScrimTrigger(binding, initialInsets.top)
        binding.toolbar.setMargins(top = initialInsets.top)
        binding.coinsList.updatePadding(bottom = initialInsets.bottom)
        binding.floatingSubscriptionBanner.updatePadding(bottom = initialInsets.bottom)
        binding.spaceFabBottom.setMargins(bottom = initialInsets.bottom)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = view.getRootInsets(windowInsets, 519)
            binding.collectionCardContainer.updatePadding(top = insets.top)
            updateScrimTrigger(binding, insets.top)
            binding.toolbar.setMargins(top = insets.top)
            binding.coinsList.updatePadding(bottom = insets.bottom)
            binding.floatingSubscriptionBanner.updatePadding(bottom = insets.bottom)
            binding.spaceFabBottom.setMargins(bottom = insets.bottom)
            // Returns the insets unchanged instead of consuming them.
            windowInsets
        }
    }

    /**
     * initViews runs from here, so inset handling is in place before the rest of the views are
     * wired.
     */
    override fun loadViews() {
        initViews()
        val binding = this.binding
        when (screenViewModel.navArgs.type) {
            CoinCollectionType.SAVED -> {
                // The saved collection uses the fixed transition name "saved" and always hides the
                // status board. The user branch below leaves statusBoardCard visibility to
                // renderUiState.
                binding.root.transitionName = "saved" // important for shared element transition
                binding.savedCollectionCard.isVisible = true
                binding.userCollectionCard.isVisible = false
                binding.statusBoardCard.isVisible = false
            }

            CoinCollectionType.USER -> {
                binding.root.transitionName =
                    screenViewModel.navArgs.collectionLocalId // important for shared element transition
                binding.savedCollectionCard.isVisible = false
                binding.userCollectionCard.isVisible = true
            }
        }

        // The toolbar's navigation is set up with a callback that calls the view model's onStart.
        binding.toolbar.setupNavigation(this@CoinCollectionFragment) { screenViewModel.onStart() }

        // SCRIM logic
        binding.appBarLayout.addOnOffsetChangedListener(CollapsingToolbarOffsetListener(binding))

        // TITLE BAR: selection UI handling
        binding.selectionTitleBarView.apply {
            // Back from the selection title bar clears the selection. Its main action requests a
            // move and its secondary action requests a delete.
            setOnBackClickListener { screenViewModel.clearSelection() }
            addMainActionIcon(
                R.drawable.ic_swap_horiz_24dp,
                requireContext().getColorStateList(R.color.selector_selectable_action)
            ) {
                screenViewModel.requestMoveSelection()
            }
            addSecondaryActionIcon(
                requireContext().getColorStateList(R.color.selector_selectable_action)
            ) {
                screenViewModel.requestDeleteSelection()
            }
        }

        val subscriptionBanner = binding.floatingSubscriptionBanner
        bindDismissListener(subscriptionBanner)
        subscriptionBanner.cardView.setOnCustomClickListener {
            subscriptionBannerViewModel.openSubscription()
        }

        // The banner is hidden when the view is built.
        subscriptionBannerViewModel.hideBanner()

        // RECYCLERVIEW + SWIPE-TO-DELETE
        binding.coinsList.addOnScrollListener(ExtendedFabScrollListener(binding.fab))
        binding.coinsList.adapter = coinsAdapter
        // The registered observer is given a callback that scrolls the list back to position 0.
        coinsAdapter.registerAdapterDataObserver(TopInsertObserver({ binding.coinsList.scrollToPosition(0) }))
        // A swiped row is passed to removeCoin. The list then changes only through later state
        // emissions.
        ItemTouchHelper(CoinCollectionAdapter.CoinSwipeCallback { screenViewModel.removeCoin(it) })
            .attachToRecyclerView(binding.coinsList)
        // FAB CLICK
        binding.fab.setOnCustomClickListener {
            screenViewModel.onAddCoinClick()
        }

        // Recalculate the scrim trigger once the layout is measured
        binding.root.doOnPreDraw {
            // updateScrimTrigger skips its work while the toolbar height is still 0. Running it
            // just before the first draw sets the trigger once sizes are measured.
            updateScrimTrigger(binding, binding.root.getRootInsets().top)
        }
    }


    // SCRIM
    private fun updateScrimTrigger(binding: FragmentCoinCollectionBinding, topInsetsValue: Int) {
        // Sets how far the collapsing header must shrink before its scrim shows. The distance is
        // toolbar height plus top inset plus a buffer, which is 80dp when the status board is
        // visible and 32dp otherwise.
        val collapsingToolbar = binding.collapsingToolbarLayout

        // Calculate the height of the toolbar itself (the Pin line).
        val toolbarHeight = binding.toolbar.height

        // Define the Buffer: The extra space the content needs to be visible below the top inset.
        val contentBuffer = if (
            binding.statusBoardCard.isVisible
        ) dpToPx(80).roundToInt()
        else dpToPx(32).roundToInt()

        // Calculate the total scroll distance needed for the collapsed state:
        // Total = Toolbar Height + Status bar height + Content Buffer
        if (toolbarHeight > 0) { // Ensure height is measured before using it
            // Worked example at 2x density: a toolbar of 112px and a top inset of 48px with the
            // status board visible give 112 + 48 + 160 = 320px. Without the board the result is
            // 112 + 48 + 64 = 224px. With an unmeasured toolbar, the trigger keeps its previous
            // value.
            val requiredScrollDistance =
                toolbarHeight + topInsetsValue + contentBuffer

            // Set the trigger point for the Scrim/Tint to activate.
            collapsingToolbar.scrimVisibleHeightTrigger = requiredScrollDistance
        }
    }

    // PRIVATE FUNCTIONS
    private fun renderUiState(state: CoinCollectionStateUi) {
        // A user collection's title comes from its possibly null name. The saved collection always
        // uses the saved_coins string.
        val titleText = if (state.isUserCollection) {
            ofNullableText(state.collectionName)
        } else {
            UiText.ResText(R.string.saved_coins)
        }
        val title = titleText.asString(requireContext()).toString()

        // The provider is removed before it is re-added on each render, so at most one copy is
        // registered. Tying it to viewLifecycleOwner removes it with the view.
        requireActivity().removeMenuProvider(menuProvider)
        if (state.hasOptionsMenu) requireActivity().addMenuProvider(
            menuProvider,
            viewLifecycleOwner
        )

        val coins = state.coins
        if (state.isSelectionMode) {
            binding.selectionTitleBarView.isVisible = true
            // Move and delete are enabled only when at least one coin is selected. An empty list
            // leaves both disabled.
            val hasSelection = coins.any { it.isSelected }
            binding.selectionTitleBarView.getMainActionView()?.isEnabled = hasSelection
            binding.selectionTitleBarView.getSecondaryActionView()?.isEnabled = hasSelection
            // The FAB is fully gone in selection mode and shown again when selection ends.
            binding.fab.isGone = true
        } else {
            binding.selectionTitleBarView.isVisible = false
            binding.fab.isVisible = true
        }

        binding.collapsingToolbarLayout.title = title
        binding.collectionTitle.text = title

        if (state.isUserCollection) {
            // The card shows the images of the first four coins, or fewer if the collection holds
            // fewer.
            binding.userCollectionCard.setCoinImages(coins.take(4).map { it.image })
            val statusBoard = state.statusBoard
            // When a status board exists it replaces the plain coin count. Otherwise the count
            // shows the list size with the coins_plural resource.
            if (statusBoard != null) {
                binding.statusBoardCard.isVisible = true
                binding.statusBoardCard.setData(statusBoard)
                binding.collectionCoinsCount.isVisible = false
            } else {
                binding.statusBoardCard.isVisible = false
                binding.collectionCoinsCount.isVisible = true
                binding.collectionCoinsCount.bindText(
                    UiText.PluralResWithValue(
                        R.plurals.coins_plural,
                        R.string.coins_count,
                        coins.size
                    )
                )
            }
            // Status board visibility changes the scrim buffer from 32dp to 80dp or back, so the
            // trigger is recalculated after every user collection render.
            updateScrimTrigger(binding, binding.root.getRootInsets().top)
        } else {
            // For the saved collection the count appears on its card, and the separate count text
            // stays hidden.
            binding.savedCollectionCard.setCoinsCount(coins.size)
            binding.collectionCoinsCount.isVisible = false
        }

        // The list is submitted last, after the header and selection UI match the same state.
        coinsAdapter.submitList(coins)
    }

    // SNACK BAR
    private fun showSnackbarMessage(messageUi: SnackBarMessageUi) {
        // The channel is cleared before anything is shown, so each message is handled once. Only
        // removed-coins and moved-coins messages produce a snackbar, anchored to the FAB, whose
        // undo action passes the message back to the view model.
        screenViewModel.snackBarChannel.clear()
        if (messageUi is CoinsRemovedMessage) {
            snackbar = showSnackbar(
                messageUi,
                anchor = binding.fab,
                undoAction = { screenViewModel.onSnackbarAction(messageUi) })
            snackbar?.show()
        } else if (messageUi is CoinsMovedMessage) {
            snackbar = showSnackbar(
                messageUi,
                anchor = binding.fab,
                undoAction = { screenViewModel.onSnackbarAction(messageUi) })
            snackbar?.show()
        }
    }

    // MENU ITEMS
    private val menuProvider = MenuClickProvider {
        // Every options menu click goes to onOptionsMenuClick, whichever item was pressed.
        screenViewModel.onOptionsMenuClick()
    }

    // The list's callbacks (a row's tap, long press, checkbox), given as the view model's members.
    fun interface CoinItemClickFunction {
        /**
         * Its single operator invoke lets an instance be called like a function, and lets a method
         * reference such as screenViewModel::onCoinClick be used where this type is expected.
         */
        operator fun invoke(item: CoinInCollectionUi)
    }

    fun interface CoinSelectionFunction {
        operator fun invoke(item: CoinInCollectionUi)
    }

    fun interface CoinToggleFunction {
        operator fun invoke(item: CoinInCollectionUi)
    }
}
