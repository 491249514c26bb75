/*
 * Shows one coin's profile as a scrolling list: a header images adapter and a profile items
 * adapter are joined in one ConcatAdapter, with a title bar that fades in with scrolling, a bottom
 * panel with an add-to-collection button, a chat bot card and a floating subscription banner.
 * Three view-model flows, collected while the view is STARTED, drive visibility, list content, the
 * error dialog and snackbars. Results from the error dialog, the paywall and coin actions go back
 * to the view model. The profile adapter lives in a holder that outlives the view, so its per-item
 * state is saved when the view is destroyed and restored with instance state. Whether
 * screenState.compositeIndex is null decides if the bottom panel shows and which views take the
 * bottom inset.
 */
package coin.identifier.features.coin_info.ui

import action.ActionRequestKeys
import app.ui2.AdapterStateHolder
import app.ui2.ViewStateStore as SparseArrayStore
import app.ui2.lifecycleAdapterDelegate
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.subscription.banner.FloatingBannerBehaviour
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import app.subscription.banner.FloatingSubscriptionBannerViewModel
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.ui.model.ErrorMessageUi
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner
import coin.identifier.features.coin_info.ui.adapter.CoinProfileAdapter
import coin.identifier.features.coin_info.ui.adapter.CoinProfileImagesAdapter
import coin.identifier.features.coin_info.ui.databinding.FragmentCoinInfoBinding
import dialog.DialogRequestKeys
import app.dialog.ErrorDialogFragment
import app.navigation2.applyForwardTransitions
import app.navigation2.listenForResultCallback
import app.navigation2.listenForResultAction
import app.navigation2.applyBackTransitions
import app.navigation2.SnackbarUtils
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.requestkey.NavigationRoute
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.subscription.SubscriptionResult as ResultData
import app.subscription.SubscriptionResultKey
import coin.identifier.app.R
import app.chatbot.route.ChatBotChatRoute
import scroll.LoadMoreScrollListener
import windowinsets.getInsetsOrNone
import viewext.getRootInsets

class CoinInfoFragment : BaseFragment<CoinInfoViewModel>(R.layout.fragment_coin_info),
	ClickHost, FloatingBannerBehaviour {

	override val viewModel: CoinInfoViewModel by viewModel()
	/**
	 * Created with COIN_INFO as its injected parameter; it is exposed through
	 * subscriptionBannerViewModel below.
	 */
	private val bannerViewModel: FloatingSubscriptionBannerViewModel by viewModel(
		parameters = { parametersOf(SubscriptionSource.COIN_INFO) }
	)
	private val chatBotViewModel: SettingsViewModel by viewModel()

	private val binding: FragmentCoinInfoBinding by viewBinding(FragmentCoinInfoBinding::bind)

	private val profileHeaderImagesAdapter: CoinProfileImagesAdapter by lifecycleAdapterDelegate {
		CoinProfileImagesAdapter(viewModel)
	}
	/**
	 * Keeps the profile adapter and its saved per-item state across view recreation; the factory
	 * builds a CoinProfileAdapter bound to the view model, and later code reaches it only through
	 * getAdapter.
	 */
	private val adapterHolder = AdapterStateHolder<CoinProfileAdapter>(adapterFactory = {
		CoinProfileAdapter(viewModel)
	})

	override val settingsViewModel: SettingsViewModel
		get() = chatBotViewModel

	override val subscriptionBannerViewModel: FloatingSubscriptionBannerViewModel
		get() = bannerViewModel

	/**
	 * With animate, a 0 to 1 animator over the short animation time sets the background and title
	 * alpha, inverted when fading out, so a fade out always starts fully opaque: at progress 0.25,
	 * fadeIn false gives alpha 0.75. Without animate, the alpha jumps straight to 1 or 0.
	 */
	private fun animateTitleBar(
		binding: FragmentCoinInfoBinding,
		fadeIn: Boolean,
		animate: Boolean
	) {
		if (animate) {
			ValueAnimator.ofFloat(0f, 1f).apply {
				setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
				setInterpolator(AccelerateDecelerateInterpolator())
				addUpdateListener { animator ->
					val progress = animator.animatedValue as Float
					val alpha = if (fadeIn) progress else 1f - progress
					binding.titleBar.setBackgroundColorAlpha(alpha)
					binding.titleBar.titleView.alpha = alpha
				}
				start()
			}
			// Returning keeps the immediate assignment below from setting the final alpha before
			// the animator's first frames.
			return
		}
		val alpha = if (fadeIn) 1f else 0f
		binding.titleBar.setBackgroundColorAlpha(alpha)
		binding.titleBar.titleView.alpha = alpha
	}

	override fun onDismissed(banner: FloatingSubscriptionBanner) {
		super.onDismissed(banner)

		// Re-anchor the chat bot card to the bottom panel with an animated layout change.
		val binding = binding
		// Cloning the current constraints keeps all the others; only the chat bot card's bottom
		// edge is reconnected to the top of bottomPanel.
		val set = ConstraintSet()
		set.clone(binding.contentLayout)
		set.connect(
			binding.chatBotCard.id,
			ConstraintSet.BOTTOM,
			binding.bottomPanel.id,
			ConstraintSet.TOP
		)
		val transition = ChangeBounds().apply {
			setInterpolator(AccelerateDecelerateInterpolator())
			setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
		}
		// Must run before applyTo, so ChangeBounds records the old bounds and animates to the new
		// ones; in reverse order the card would just jump.
		TransitionManager.beginDelayedTransition(binding.contentLayout, transition)
		set.applyTo(binding.contentLayout)
	}

	override fun onDestroyView() {
		// Detaches the adapter and scroll listeners, then stores the adapter's state as a map, or
		// an empty map when there is no adapter, and clears it so the next view gets its adapter
		// again from the holder. All of this runs before super while the binding still reaches the
		// current view.
		binding.recyclerView.adapter = null
		binding.recyclerView.clearOnScrollListeners()
		adapterHolder.savedState =
			adapterHolder.adapter?.let { (it as SparseArrayStore).saveState(null) } ?: emptyMap()
		adapterHolder.adapter = null
		super.onDestroyView()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// view is null after onDestroyView, so the RecyclerView passed here can be null.
		adapterHolder.saveState(outState, view?.findViewById(R.id.recyclerView))
	}

	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)
		adapterHolder.restoreState(savedInstanceState)
	}

	override fun observeData() {
		super.observeData()

		collectStateFlows(binding.floatingSubscriptionBanner)

		viewLifecycleOwner.lifecycleScope.launch {
			// Collection stops below STARTED and restarts on return; each collector runs in its
			// own child coroutine because a single collect would suspend and block the ones after
			// it.
			viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
				// Observe content state
				launch {
					viewModel.contentState.collect { contentState ->
						when (contentState) {
							// Loading shows the placeholder content layout and hides the list and
							// panel, so the disabled button cannot add a coin that has not loaded.
							CoinInfoState.Loading -> {
								binding.contentBinding.root.isVisible = true
								binding.bottomPanel.isGone = true
								binding.recyclerView.isGone = true
								binding.addToCollectionBtn.isEnabled = false
							}

							is CoinInfoState.Content -> {
								binding.contentBinding.root.isGone = true
								// The bottom panel shows only when compositeIndex is null, the
								// same rule used in loadViews and updatePaddings.
								binding.bottomPanel.isVisible = viewModel.screenState.compositeIndex == null
								binding.recyclerView.isVisible = true
								binding.addToCollectionBtn.isEnabled = true

								// A name the user set takes priority over the coin's catalog name.
								val coinName =
									contentState.coinUserName ?: contentState.coinInfo.name
								binding.titleBar.setTitle(coinName)

								// The whole image set is one element, so the header adapter always
								// holds a single item.
								profileHeaderImagesAdapter.submitList(listOf(contentState.images))
								subscriptionBannerViewModel.hideBanner()
							}

							is CoinInfoState.Error -> {
								binding.contentBinding.root.isGone = true
								binding.bottomPanel.isVisible = viewModel.screenState.compositeIndex == null
								binding.recyclerView.isGone = true
								binding.addToCollectionBtn.isEnabled = false

								// The tag check stops a second error dialog from stacking when the
								// state is emitted again or collection restarts. The dialog cannot
								// be cancelled, and its result is handled in setupListeners.
								if (parentFragmentManager.findFragmentByTag("ErrorDialogFragment") == null) {
									val manager = parentFragmentManager
									val dialog = ErrorDialogFragment()
									dialog.arguments = bundleOf(
										"ErrorMessage" to
											ErrorMessageUi.fromThrowable(contentState.error).name,
										"ErrorMessageCancelable" to false,
									)
									dialog.show(manager, "ErrorDialogFragment")
								}
							}
						}
					}
				}

				// Observe user data state
				launch {
					viewModel.userDataState.collect { userState ->
						adapterHolder.getAdapter()
							.submitList(userState.profileItems)
					}
				}

				launch {
					// Null messages are skipped; clearing after showing marks the message as
					// consumed so it is not shown again.
					viewModel.singleEventHandler.messages.filterNotNull().collect { message ->
						SnackbarUtils.showSnackbar(
							this@CoinInfoFragment,
							message = message,
							anchor = binding.chatBotCard,
						).show()
						viewModel.singleEventHandler.clear()
					}
				}
			}
		}
	}

	override fun setupComponents() {
		applyForwardTransitions()
	}

	override fun navigateTo(route: NavigationRoute) {
		applyBackTransitions()
	}

	override fun setupListeners() {
		// The error dialog's action calls viewModel.onStart again.
		listenForResultAction(DialogRequestKeys.ERROR_DIALOG) {
			viewModel.onStart()
		}
		val paywallResultKey = SubscriptionResultKey
		// Only result_ok with a nested data bundle goes further. The payload sits under the same
		// key inside that bundle, and anything but a SubscriptionResult throws. On success, the
		// paywall's source picks the follow-up: a collection limit repeats the add, a chat bot
		// limit opens the chat, and other sources do nothing.
		parentFragmentManager.setFragmentResultListener(paywallResultKey.requestKey, this) { _, bundle ->
			when (bundle.getString("key_status")) {
				"result_ok" -> {
					bundle.getBundle("key_data_bundle")?.let { dataBundle ->
						val data = dataBundle.get("key_data_bundle")
						if (data !is ResultData) {
							throw IllegalAccessException("Wrong data type! ${paywallResultKey.requestKey} $data")
						}
						if (data.isSuccess) {
							when (data.source) {
								SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT -> {
									viewModel.onAddClick()
								}
								SubscriptionSource.CHATBOT_LIMIT -> {
									viewModel.navigate(ChatBotChatRoute(ChatBotSource.COIN_INFO, null))
								}
								else -> {
									// Do nothing
								}
							}
						}
					}
				}

				"result_cancel" -> Unit
			}
		}
		// Coin action results go to the view model unchanged.
		listenForResultCallback(ActionRequestKeys.COIN_ACTION) { result ->
			viewModel.onActionResult(result)
		}
	}

	override fun initViews() {
		val root = binding.root
		// Applies the insets the root already has at once, then keeps them updated; returning
		// windowInsets unchanged leaves them available to child views.
		updatePaddings(root.getRootInsets())
		ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
			updatePaddings(view.getInsetsOrNone(windowInsets, 519))
			windowInsets
		}
	}

	// While the floating banner is shown, it and the list also take the bottom inset.
	private fun updatePaddings(insets: Insets) {
		binding.recyclerView.updatePadding(top = insets.top)
		binding.bottomPanel.updatePadding(bottom = insets.bottom)
		// A non-null compositeIndex also hides bottomPanel, so the bottom inset moves to the
		// banner and list, which stay visible.
		if (viewModel.screenState.compositeIndex != null) {
			binding.floatingSubscriptionBanner.updatePadding(bottom = insets.bottom)
			binding.recyclerView.updatePadding(bottom = insets.bottom)
		}
	}

	override fun loadViews() {
		initViews()
		binding.titleBar.setOnBackClickListener { viewModel.onStart() }
		// Header images come first, so the header is adapter position 0 and the profile items
		// follow.
		val profileAdapter = ConcatAdapter(
			profileHeaderImagesAdapter,
			adapterHolder.getAdapter()
		)
		val rv = binding.recyclerView
		rv.adapter = profileAdapter

		binding.bottomPanel.isVisible = viewModel.screenState.compositeIndex == null

		// Handle add to collection button click
		binding.addToCollectionBtn.bindClickListener {
			viewModel.onAddClick()
		}

		// Setup scroll listener for title bar alpha
		val layoutManager = rv.layoutManager as LinearLayoutManager
		// The listener reports whether scrolling has passed its threshold; the title bar then
		// fades in or out with animation.
		val scrollListener = LoadMoreScrollListener(layoutManager) { isPastThreshold ->
			animateTitleBar(
				binding = binding,
				fadeIn = isPastThreshold,
				animate = true
			)
		}
		// Removed again in onDestroyView by clearOnScrollListeners, so each new view adds exactly
		// one.
		rv.addOnScrollListener(scrollListener)

		// Initialize title bar based on initial scroll position
		animateTitleBar(
			binding = binding,
			fadeIn = scrollListener.layoutManager.findFirstVisibleItemPosition() >= scrollListener.threshold,
			animate = false
		)

		binding.chatBotCard.bindClickListener { viewModel.onChatBotClick() }

		// When the banner is dismissed, onDismissed re-anchors the chat bot card to the bottom
		// panel.
		bindDismissListener(binding.floatingSubscriptionBanner)
		binding.floatingSubscriptionBanner.cardView.bindClickListener {
			viewModel.onFloatingSubscriptionBannerClicked()
		}
	}
}
