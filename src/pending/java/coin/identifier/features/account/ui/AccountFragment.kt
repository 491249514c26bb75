/*
 * Shows the account screen, which holds either a sign-in layout or the signed-in user's profile,
 * plus a subscription banner and a settings list. setupData collects from three view models while
 * the view is at least STARTED: the user profile toggles the layouts and the title-bar behaviour,
 * the account state drives a progress spinner and an error dialog, and settings items feed the
 * list adapter. The account view model's mutableAccountState is shared state: the failure branch
 * resets it to Idle, and the account-result listener only reloads when it is Idle. setupListeners
 * applies window insets first and then wires buttons to navigation or Google sign-in.
 */
package coin.identifier.features.account.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.core.ui.view.subs.SubscriptionBannerCard
import coin.identifier.features.account.ui.databinding.FragmentAccountBinding
import delegates.adapter
import dialogs.ErrorDialogFragment
import app.util.dpToPx
import errors.ErrorType
import viewext.bindText
import viewext.loadImage
import viewext.getRootInsets
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import measurement.FpMeasurementSystem
import measurement.UnitSystemResult
import media.MediaType
import model.MeasurementSystem
import navigation.setOkResultListener
import navigation.setupEnterTransitions
import navigation.setupExitTransitions
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import profile.AccountResult
import profile.AvatarImageOptions
import profile.TitleBarPreDrawAction
import profile.TitleBarScrollListener
import settings.SettingsViewOwner
import settings.StatusViewModel
import subscription.SubscriptionBannerOwner
import subscription.SubscriptionViewModel

class AccountFragment : BaseFragment<AccountViewModel>(R.layout.fragment_account),
    SubscriptionBannerOwner, SettingsViewOwner {

    override val viewModel: AccountViewModel by viewModel()
    override val statusViewModel: StatusViewModel by viewModel()
    private val settingsViewModel: SettingsViewModel by viewModel()
    /**
     * Koin builds this view model with MediaType.ACCOUNT as its constructor parameter.
     */
    override val apiViewModel: SubscriptionViewModel by viewModel {
        parametersOf(MediaType.ACCOUNT)
    }

    /**
     * The binding is tied to the fragment's view, so it is only touched from view-lifecycle code
     * and listeners.
     */
    private val binding by viewBinding(FragmentAccountBinding::bind)
    private val settingsAdapter by adapter { AccountSettingsAdapter(AccountSettingsListener(this)) }

    override fun setBannerVisible(subsBannerCard: SubscriptionBannerCard, isVisible: Boolean) {
        subsBannerCard.isVisible = isVisible
    }

    override fun setupData() {
        super.setupData()

        setupSubstate(this, binding.subsBannerCard)

        // repeatOnLifecycle cancels every child collector when the view drops below STARTED and
        // relaunches them when it is STARTED again, so each flow is collected afresh after every
        // restart.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectSettingsState(settingsViewModel) }
                launch {
                    viewModel.userProfile
                        .collect { user ->
                            val isSignedIn = user != null

                            // When signed out, the title bar reacts to scrolling over a 120 dp
                            // distance. On a screen with density 2.0, dpToPx(120) gives 240.0, so
                            // the threshold is 240 px.
                            if (!isSignedIn) {
                                // Scroll distance in pixels used by the title bar handlers
                                val threshold = dpToPx(120).roundToInt()
                                val scrollContainer = binding.scrollContainer

                                // The pre-draw action runs once before the next frame and then
                                // removes itself, so the title bar starts from the current scroll
                                // position before any scrolling happens.
                                OneShotPreDrawListener.add(
                                    scrollContainer,
                                    TitleBarPreDrawAction(scrollContainer, binding, this@AccountFragment, threshold)
                                )
                                val listener = TitleBarScrollListener(binding, this@AccountFragment, threshold)

                                binding.scrollContainer.setOnScrollChangeListener(listener)
                            } else {
                                // When signed in, the title bar is made fully opaque and the
                                // scroll listener is removed, so a listener set by an earlier
                                // signed-out emission no longer changes it.
                                binding.titleBarView.setBackgroundColorAlpha(1.0f)
                                binding.scrollContainer.setOnScrollChangeListener(null)
                            }

                            // Exactly one of the two layouts is visible for each emitted user
                            // value.
                            binding.signInLayout.root.isVisible = !isSignedIn

                            binding.userLayout.root.isVisible = isSignedIn

                            if (user != null) {
                                binding.userLayout.apply {
                                    userName.bindText(user.name)
                                    signedViaLabel.bindText(user.signedVia)
                                    userAvatar.loadImage(user.avatar, builder = AvatarImageOptions)
                                    premiumLabel.isVisible = user.isPremium
                                }
                            }
                        }
                }
                launch {
                    viewModel.accountState
                        .collect { uiState ->
                            when (uiState) {
                                // Idle and Loaded both hide the spinner; only Loading shows it.
                                ErrorState.Idle -> {
                                    binding.progressIndicator.root.isVisible = false
                                }

                                ErrorState.Loaded -> {
                                    binding.progressIndicator.root.isVisible = false
                                }

                                ErrorState.Loading -> {
                                    binding.progressIndicator.root.isVisible = true
                                }

                                is ErrorState.Failure -> {
                                    binding.progressIndicator.root.isVisible = false

                                    // The state is reset to Idle before the dialog is shown. When
                                    // collection restarts, it then does not see Failure again and
                                    // open a second dialog, and the AccountResult listener can
                                    // start a reload.
                                    viewModel.mutableAccountState.value = ErrorState.Idle

                                    val manager = childFragmentManager

                                    ErrorDialogFragment().apply {
                                        // The dialog receives the ErrorType constant's name rather
                                        // than the raw error and can be dismissed by the user.
                                        arguments = bundleOf(
                                            "ErrorMessage" to ErrorType.from(uiState.error).name,
                                            "ErrorMessageCancelable" to true,
                                        )
                                    }.show(manager, "ErrorDialogFragment")
                                }
                            }
                        }
                }
                launch {
                    settingsViewModel.items.collect {
                        settingsAdapter.submitList(it)
                    }
                }
            }
        }
    }

    override fun setupToolbar() {
        setupEnterTransitions(this)
    }

    /**
     * Opening the edit screen clears the exit and reenter transitions. An id of 0 leaves the
     * transitions as they are, and any other id sets up the standard exit transitions.
     */
    override fun onNavigationAction(actionId: Int) {
        when (actionId) {
            R.id.action_accountFragment_to_editAccountFragment -> {
                exitTransition = null
                reenterTransition = null
            }

            0 -> {}

            else -> {
                setupExitTransitions(this)
            }
        }
    }

    override fun setupResultListeners() {
        val unitSystemResult = UnitSystemResult
        // The listener is registered on the parent fragment manager with this fragment as
        // lifecycle owner, so it is active only while the fragment is at least STARTED.
        parentFragmentManager.setFragmentResultListener(unitSystemResult.requestKey, this) { _, bundle ->
            // The chosen option is nested under the same key inside the data bundle
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    // A missing data bundle is ignored. A value that is not an FpMeasurementSystem
                    // throws, which crashes the result callback instead of saving an unknown unit
                    // system.
                    if (dataBundle != null) {
                        val data = dataBundle.get("key_data_bundle")
                        if (data !is FpMeasurementSystem) {
                            throw IllegalAccessException("Wrong data type! ${unitSystemResult.requestKey} $data")
                        }
                        // Each FpMeasurementSystem constant maps to the MeasurementSystem constant
                        // of the same name.
                        val unitSystem = when (data) {
                            FpMeasurementSystem.METRIC -> MeasurementSystem.METRIC
                            FpMeasurementSystem.IMPERIAL_US -> MeasurementSystem.IMPERIAL_US
                        }
                        // The update is launched in the settings view model's scope, so it is not
                        // tied to the fragment's view lifecycle.
                        settingsViewModel.viewModelScope.launch {
                            settingsViewModel.setUnitSystem(unitSystem)
                        }
                    }
                }

                "result_cancel" -> {}
            }
        }

        // A reload is only started from Idle, so a result that arrives while Loading does not
        // start a second request. In every case the scroll container returns to the top.
        setOkResultListener(this, AccountResult) {
            if (viewModel.mutableAccountState.value == ErrorState.Idle) {
                viewModel.viewModelScope.launch {
                    viewModel.reloadAccount()
                }
            }

            binding.scrollContainer.fullScroll(View.FOCUS_UP)
        }
    }

    override fun applyWindowInsets() {
        binding.root.apply {
            // The listener returns the insets unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
                val insets = view.getRootInsets(windowInsets)

                // Both status-bar spacers get the top inset because either layout may be the
                // visible one.
                binding.signInLayout.spaceLikeStatusBar.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = insets.top
                }

                binding.userLayout.spaceLikeStatusBar.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = insets.top
                }

                // The bottom inset becomes list padding so the last settings item can scroll above
                // the navigation bar.
                binding.settingsList.updatePadding(bottom = insets.bottom)

                windowInsets
            }
        }
    }

    override fun setupListeners() {
        // Insets are wired here, so they are set up together with the click listeners.
        applyWindowInsets()

        with(binding) {
            titleBarView.run {
                setOnBackClickListener {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

            // The Facebook button opens the sign-in screen, while the Google button starts sign-in
            // directly through statusViewModel using the host activity.
            signInLayout.signInWithFacebookBtn.run {
                setOnClickListener { view ->
                    navigate(view, R.id.action_accountFragment_to_signInFragment)
                }
            }

            signInLayout.signInWithGoogleBtn.run {
                setOnClickListener {
                    statusViewModel.startGoogleSignIn(requireActivity())
                }
            }

            userLayout.editProfileBtn.run {
                setOnClickListener { view ->
                    navigate(view, R.id.action_accountFragment_to_editAccountFragment)
                }
            }

            subsBannerCard.run {
                setOnClickListener { view ->
                    navigate(view, R.id.action_accountFragment_to_subscriptionFragment)
                }
            }

            settingsList.run {
                // The list uses the lazily created adapter that the settings-items collector
                // submits to.
                adapter = settingsAdapter
            }
        }
    }
}
