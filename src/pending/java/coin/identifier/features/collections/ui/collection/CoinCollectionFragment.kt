/*
 * Shows one coin collection, either the saved collection or a user collection chosen by the
 * parcelable args, as a list driven by CoinCollectionViewModel. setupViews wires the toolbar,
 * list, swipe-to-remove, fab and banner. setupData then collects the view model's state and
 * add-coin events while the view is STARTED, and redraws the header, menu, selection bar and
 * adapter on each state. setupResultListeners receives results from the options sheet, add-coin,
 * rename, delete-confirm, move-coins and paywall screens and turns each into a view model call.
 * The snackbar field is shared: swipes and navigation commands dismiss it, and onDestroyView
 * clears it.
 */
package coin.identifier.features.collections.ui.collection

import addcoin.AddCoinDialogOptions
import addcoin.AddCoinResult
import analytics.CollectionsAnalytics
import android.os.Build
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import banner.BannerHost
import banner.BannerState
import banner.BannerViewModel
import base.BaseBindingFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner
import collectionmodel.CoinCollectionViewModel
import collectionmodel.CoinMovedMessage
import collectionmodel.CoinMovedSnackbarAction
import collectionmodel.CoinRemovedMessage
import collectionmodel.CoinRemovedSnackbarAction
import collectionmodel.CollectionHeaderOffsetListener
import collectionmodel.DeleteCollectionDirections
import collectionmodel.DeleteCollectionResult
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.MaterialContainerTransform
import command.Command
import common.FabScrollListener
import common.viewLifecycleLazy
import db.FragmentCoinCollectionBinding
import extensions.handleViewStateChange
import extensions.nameWith
import extensions.onDialogConfirmed
import app.navigation2.SnackbarUtils
import focus.FocusAware
import focus.NavigatorViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import menu.MenuProviderFor
import model.CollectionData
import movecoins.MoveCoinsResult
import movecoins.MovedCoins
import options.CoinCollectionOptionsResult
import options.UserCollectionOptions
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paywall.PaywallResult
import paywall.PaywallSource
import rename.CollectionNameResult
import viewext.getRootInsets
import viewext.setMargins
import viewext.setupNavigation

class CoinCollectionFragment : BaseBindingFragment<CoinCollectionViewModel>(
    R.layout.fragment_coin_collection,
), FocusAware, BannerHost {

    private val binding by viewBinding(FragmentCoinCollectionBinding::bind)

    /**
     * Reads the args stored under "CoinCollectionArgs". API 33 and above use the typed
     * getParcelable overload, and older versions use the untyped one. requireNotNull throws if the
     * key is missing or holds null. The NONE mode adds no locking, so the first read must not race
     * across threads.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        val arguments = requireArguments()
        val args = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("CoinCollectionArgs", CollectionArgs::class.java)
        } else {
            arguments.getParcelable<CollectionArgs>("CoinCollectionArgs")
        }
        requireNotNull(args)
    }

    /**
     * The view model is built by Koin with args as its parameter, so the first access to viewModel
     * also triggers the lazy read of the arguments above.
     */
    override val viewModel: CoinCollectionViewModel by viewModel { parametersOf(args) }

    override val navigator: NavigatorViewModel by viewModel()

    /**
     * The banner view model is parameterised with PaywallSource.COLLECTION, which identifies this
     * screen as the banner's source.
     */
    override val bannerViewModel: BannerViewModel by viewModel { parametersOf(PaywallSource.COLLECTION) }

    /**
     * Handles only option_more, and does nothing in selection mode or before the collection is
     * loaded. The options sheet gets three flags: edit-name and delete only for user collections,
     * and move-coins only when the collection has coins. For example, the saved collection with 3
     * coins gives false, true, false. The lambda returns true for every item, so each item counts
     * as handled.
     */
    private val menuProvider = MenuProviderFor { menuItem ->
        if (menuItem.itemId == R.id.option_more) {
            if (!viewModel.selectionMode.value) {
                val collection = viewModel.collection.value
                if (collection != null) {
                    val isUserCollection = collection is CollectionData.UserCollection
                    viewModel.navigateTo(
                        resId = R.id.action_coinCollectionFragment_to_coinCollectionOptionsBottomSheetFragment,
                        args = bundleOf(
                            "HAS_EDIT_NAME_OPTION" to isUserCollection,
                            "HAS_MOVE_COINS_OPTION" to collection.coins.isNotEmpty(),
                            "HAS_DELETE_OPTION" to isUserCollection,
                        ),
                    )
                }
            }
        }
        true
    }

    /**
     * Both listeners are constructed with the view model, so selection toggles and item clicks on
     * the adapter go straight to it.
     */
    private val coinsAdapter by viewLifecycleLazy {
        CoinsInCollectionAdapter(
            selectionListener = CoinSelectionListener(viewModel),
            clickListener = CoinClickListener(viewModel),
        )
    }

    /**
     * Holds the most recent snackbar built from an add-coin event so that a swipe removal or a
     * navigation command can dismiss it. onDestroyView resets it to null.
     */
    private var snackbar: Snackbar? = null

    override fun setupViews() {
        setupInsets()
        with(binding) {
            // Copies the lazy delegated property into a local val, because Kotlin cannot
            // smart-cast a delegated property inside the when branches below.
            val args = args
            when (args) {
                is CollectionArgs.Saved -> {
                    // The root's transition name is the target for the MaterialContainerTransform
                    // set in setupSharedElements. The saved collection uses a fixed name, and each
                    // user collection uses its own id, so every collection gets a distinct name.
                    // The coin count label is shown only for user collections.
                    root.transitionName = "saved"
                    savedCollectionCard.isVisible = true
                    userCollectionCard.isVisible = false
                    collectionCoinsCount.isVisible = false
                }
                is CollectionArgs.User -> {
                    root.transitionName = args.collectionId
                    savedCollectionCard.isVisible = false
                    userCollectionCard.isVisible = true
                    collectionCoinsCount.isVisible = true
                }
            }
            toolbar.setupNavigation(this@CoinCollectionFragment) { navigateBack() }
            // The listener is given the whole binding, so it can react to the app bar's collapse
            // offset across any of the header views.
            appBarLayout.addOnOffsetChangedListener(CollectionHeaderOffsetListener(this))
            selectionTitleBarView.setOnBackClickListener { viewModel.onSelectionBackClick() }
            selectionTitleBarView.mainActionView?.setOnClickListener { viewModel.onSelectionActionClick() }
            setupBannerListeners(this@CoinCollectionFragment, floatingSubscriptionBanner)
            floatingSubscriptionBanner.cardView.setOnClickListener {
                bannerViewModel.onBannerClick()
            }
            bannerViewModel.collectionBannerInfo()
            // Attached here and removed again by clearOnScrollListeners in onDestroyView.
            coinsList.addOnScrollListener(FabScrollListener(fab))
            coinsList.adapter = coinsAdapter
            // Swiping a coin removes it from the collection
            val callback = CoinsInCollectionAdapter.CollectionCoinItemTouchCallback { coinInCollection ->
                snackbar?.dismiss()
                // The previous snackbar is dismissed before the removal starts. The removal runs
                // in viewModelScope rather than the view's scope, so it keeps running even if the
                // view is destroyed mid-call.
                viewModel.viewModelScope.launch {
                    viewModel.removeFromCollection(coinInCollection)
                }
            }
            // The helper stays attached to coinsList, and the callback above receives the swiped
            // item.
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(coinsList)
            fab.setOnClickListener {
                viewModel.onAddCoinClick()
            }
        }
    }

    /**
     * Restores full opacity only when the card is fully transparent, then marks the banner state
     * as Visible.
     */
    override fun onBannerVisible(banner: FloatingSubscriptionBanner) {
        if (banner.cardView.alpha == 0f) {
            banner.cardView.alpha = 1f
        }
        bannerViewModel.state.value = BannerState.Visible
    }

    /**
     * Re-anchors the fab's bottom to the top of spaceFabBottom. The current constraints are cloned
     * first so that only this one connection changes. beginDelayedTransition must run before
     * applyTo, or the move would jump instead of animating over the system short animation time.
     */
    override fun onBannerShow(banner: FloatingSubscriptionBanner) {
        super.onBannerShow(banner)
        val set = ConstraintSet()
        set.clone(binding.root)
        set.connect(
            binding.fab.id,
            ConstraintSet.BOTTOM,
            binding.spaceFabBottom.id,
            ConstraintSet.TOP,
        )
        val autoTransition = AutoTransition().apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        }
        TransitionManager.beginDelayedTransition(binding.root, autoTransition)
        set.applyTo(binding.root)
    }

    override fun setupInsets() {
        // The top inset becomes padding on the card container and a margin on the toolbar. The
        // bottom inset becomes padding on the list and banner and a margin on spaceFabBottom,
        // which keeps the fab above the navigation bar. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = view.getRootInsets(windowInsets)
            binding.collectionCardContainer.updatePadding(top = insets.top)
            binding.toolbar.setMargins(top = insets.top)
            binding.coinsList.updatePadding(bottom = insets.bottom)
            binding.floatingSubscriptionBanner.updatePadding(bottom = insets.bottom)
            binding.spaceFabBottom.setMargins(bottom = insets.bottom)
            windowInsets
        }
    }

    override fun setupSharedElements() {
        // Pairs with the root transitionName set in setupViews to animate the container in from
        // the previous screen.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun setupData() {
        super.setupData()
        setupBanner(
            fragment = this,
            banner = binding.floatingSubscriptionBanner,
        )
        // Both collectors run only while the view lifecycle is at least STARTED. They are
        // cancelled on stop and relaunched on start, so the state collector redraws the whole
        // screen again after each restart.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { state ->
                        val name = state.data.nameWith(requireContext())
                        with(requireActivity()) {
                            // Removing the provider before the optional add keeps at most one copy
                            // registered across repeated state emissions. Tying it to
                            // viewLifecycleOwner also removes it when the view is destroyed.
                            removeMenuProvider(menuProvider)
                            if (state.optionsMenuVisibility) {
                                addMenuProvider(
                                    menuProvider,
                                    viewLifecycleOwner,
                                )
                            }
                        }
                        val coins = state.coins
                        with(binding) {
                            if (state.inSelectionMode) {
                                selectionTitleBarView.isVisible = true
                                // In selection mode the main action is enabled only when at least
                                // one coin is selected, and the fab is hidden so adding cannot
                                // start during selection.
                                selectionTitleBarView.mainActionView?.isEnabled = coins.any { it.isSelected }
                                fab.isVisible = false
                            } else {
                                selectionTitleBarView.isVisible = false
                                fab.isVisible = true
                            }
                            collapsingToolbarLayout.title = name
                            collectionName.text = name
                            val coinsCount = coins.size
                            // showPreviewCoins picks the user-collection card. There the count is
                            // a plural string, for example 1 coin or 5 coins, and the preview uses
                            // the image URLs of the first 4 coins, or fewer, so 2 coins give 2
                            // URLs. The saved card only gets the number.
                            val isUserCollection = state.showPreviewCoins
                            if (isUserCollection) {
                                val format = resources.getQuantityString(
                                    R.plurals.coins_count_format,
                                    coinsCount,
                                    coinsCount,
                                )
                                collectionCoinsCount.text = format
                                val previewImages = coins.take(4).map { it.originalImageUrl }
                                userCollectionCard.setCoinImages(previewImages)
                            } else {
                                savedCollectionCard.setCoinsCount(coinsCount)
                            }
                        }
                        // The adapter is given the full coin list on every state emission.
                        coinsAdapter.submit(coins)
                    }
                }
                launch {
                    // filterNotNull skips empty values, and each event is consumed before its
                    // snackbar is built. Moved and removed messages each get a snackbar anchored
                    // to the fab with a matching action, stored in snackbar for later dismissal.
                    // Any other message type is consumed without any UI.
                    viewModel.addCoin.event.filterNotNull().collect { message ->
                        viewModel.addCoin.consume()
                        if (message is CoinMovedMessage) {
                            val newSnackbar = SnackbarUtils.showSnackbar(
                                this@CoinCollectionFragment,
                                message = message,
                                anchor = binding.fab,
                                action = CoinMovedSnackbarAction(this@CoinCollectionFragment, message),
                            )
                            snackbar = newSnackbar
                            newSnackbar.show()
                        } else if (message is CoinRemovedMessage) {
                            val newSnackbar = SnackbarUtils.showSnackbar(
                                this@CoinCollectionFragment,
                                message = message,
                                anchor = binding.fab,
                                action = CoinRemovedSnackbarAction(this@CoinCollectionFragment, message),
                            )
                            snackbar = newSnackbar
                            newSnackbar.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * The state argument is ignored, and all handling is delegated to handleViewStateChange.
     */
    override fun onViewStateChanged(state: Int) {
        handleViewStateChange()
    }

    /**
     * Every listener below reads the same envelope: "key_status" is "result_ok" or
     * "result_cancel", and the payload is the value under "key_data_bundle" inside a nested bundle
     * with that same key. A missing nested bundle or an unknown status does nothing. A payload of
     * the wrong type throws IllegalAccessException. The listeners are registered on
     * parentFragmentManager with this fragment as lifecycle owner.
     */
    override fun setupResultListeners() {
        parentFragmentManager.setFragmentResultListener(CoinCollectionOptionsResult.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    if (dataBundle != null) {
                        val option = dataBundle.get("key_data_bundle")
                        if (option !is UserCollectionOptions) {
                            throw IllegalAccessException(
                                "Wrong data type! " + CoinCollectionOptionsResult.key + " " + option,
                            )
                        }
                        when (option) {
                            UserCollectionOptions.EditName -> {
                                // Renaming needs a user collection. The dialog gets the current
                                // name and IS_NEW_NAME false, and its answer arrives in the
                                // CollectionNameResult listener below.
                                val userCollection = viewModel.collection.value as? CollectionData.UserCollection
                                if (userCollection != null) {
                                    viewModel.analytics.trackCollectionOption(
                                        CollectionsAnalytics.CollectionOption.EDIT_NAME,
                                    )
                                    viewModel.navigateTo(
                                        resId = R.id.action_coinCollectionFragment_to_coinCollectionNameDialogFragment,
                                        args = bundleOf(
                                            "CURRENT_NAME" to userCollection.name,
                                            "IS_NEW_NAME" to false,
                                        ),
                                    )
                                }
                            }
                            UserCollectionOptions.MoveCoins -> {
                                viewModel.analytics.trackCollectionOption(
                                    CollectionsAnalytics.CollectionOption.MOVE_COINS,
                                )
                                // Turns on selection mode directly. The ids selected there are
                                // read later, when a MoveCoinsResult arrives.
                                viewModel.selectionMode.value = true
                            }
                            UserCollectionOptions.Delete -> {
                                // Deleting needs a user collection with a non-null name. This only
                                // opens the confirmation, and the actual deletion happens in the
                                // onDialogConfirmed handler below.
                                val userCollection = viewModel.collection.value as? CollectionData.UserCollection
                                val name = userCollection?.name
                                if (name != null) {
                                    viewModel.analytics.trackCollectionOption(
                                        CollectionsAnalytics.CollectionOption.DELETE,
                                    )
                                    viewModel.navigate(DeleteCollectionDirections(name))
                                }
                            }
                        }
                    }
                }
                "result_cancel" -> Unit
            }
        }
        parentFragmentManager.setFragmentResultListener(AddCoinResult.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    if (dataBundle != null) {
                        val option = dataBundle.get("key_data_bundle")
                        if (option !is AddCoinDialogOptions) {
                            throw IllegalAccessException(
                                "Wrong data type! " + AddCoinResult.key + " " + option,
                            )
                        }
                        when (option) {
                            AddCoinDialogOptions.Catalog -> {
                                viewModel.analytics.trackAddCoin(CollectionsAnalytics.AddCoinSource.SEARCH)
                                // Both sources record the analytics source and then open a route
                                // built from the same collection id taken from the view model's
                                // args.
                                val collectionId = viewModel.args.collectionId
                                viewModel.navigateToRoute(viewModel.searchRoute.create(collectionId))
                            }
                            AddCoinDialogOptions.Camera -> {
                                viewModel.analytics.trackAddCoin(CollectionsAnalytics.AddCoinSource.CAMERA)
                                val collectionId = viewModel.args.collectionId
                                viewModel.navigateToRoute(viewModel.cameraRoute.create(collectionId))
                            }
                        }
                    }
                }
                "result_cancel" -> Unit
            }
        }
        parentFragmentManager.setFragmentResultListener(CollectionNameResult.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    if (dataBundle != null) {
                        val newName = dataBundle.get("key_data_bundle")
                        if (newName !is String) {
                            throw IllegalAccessException(
                                "Wrong data type! " + CollectionNameResult.key + " " + newName,
                            )
                        }
                        // The new name is applied only when the current collection is a user
                        // collection, and the rename runs in viewModelScope.
                        val userCollection = viewModel.collection.value as? CollectionData.UserCollection
                        if (userCollection != null) {
                            viewModel.viewModelScope.launch {
                                viewModel.renameCollection(userCollection, newName)
                            }
                        }
                    }
                }
                "result_cancel" -> Unit
            }
        }
        // Runs the deletion only after the confirmation dialog reports success and the current
        // collection is still a user collection.
        onDialogConfirmed(DeleteCollectionResult) {
            val userCollection = viewModel.collection.value as? CollectionData.UserCollection
            if (userCollection != null) {
                viewModel.viewModelScope.launch {
                    viewModel.deleteCollection(userCollection)
                }
            }
        }
        parentFragmentManager.setFragmentResultListener(MoveCoinsResult.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    if (dataBundle != null) {
                        val movedCoins = dataBundle.get("key_data_bundle")
                        if (movedCoins !is MovedCoins) {
                            throw IllegalAccessException(
                                "Wrong data type! " + MoveCoinsResult.key + " " + movedCoins,
                            )
                        }
                        val collection = viewModel.collection.value
                        if (collection != null) {
                            // The selected ids are read at the moment the result arrives, before
                            // the coroutine starts, so the move uses that snapshot together with
                            // the target id and whether the target is new.
                            val selectedIds = viewModel.selection.value.selectedIds
                            viewModel.viewModelScope.launch {
                                viewModel.moveCoins(
                                    collection,
                                    movedCoins.newCollectionId,
                                    selectedIds,
                                    movedCoins.isNewCollection,
                                )
                            }
                        }
                    }
                }
                "result_cancel" -> Unit
            }
        }
        // The paywall result key comes from the view model's router. Only results whose source is
        // ADD_COIN_TO_COLLECTION_LIMIT are acted on: a purchase and a close each notify the view
        // model differently, and results from other sources are ignored.
        val paywallResultKey = viewModel.paywallRouter.resultKey()
        parentFragmentManager.setFragmentResultListener(paywallResultKey.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    if (dataBundle != null) {
                        val result = dataBundle.get("key_data_bundle")
                        if (result !is PaywallResult) {
                            throw IllegalAccessException(
                                "Wrong data type! " + paywallResultKey.key + " " + result,
                            )
                        }
                        if (result.source == PaywallSource.ADD_COIN_TO_COLLECTION_LIMIT) {
                            if (result.isPurchased) {
                                viewModel.onPaywallPurchased()
                            } else {
                                viewModel.onPaywallClosed()
                            }
                        }
                    }
                }
                "result_cancel" -> Unit
            }
        }
    }

    override fun onDestroyView() {
        with(binding) {
            // Removes the FabScrollListener, which holds the fab of the view being destroyed. The
            // snackbar reference is dropped for the same reason.
            coinsList.clearOnScrollListeners()
        }
        snackbar = null
        super.onDestroyView()
    }

    override fun onCommand(command: Command.Navigation) {
        // Any visible snackbar is dismissed before each navigation command, so it does not stay on
        // screen over the next destination.
        snackbar?.dismiss()
        super.onCommand(command)
    }

    companion object
}
