/*
 * Shows the result of a coin identification. The fragment builds its view model from a parcelable
 * argument and mirrors the view model's state into one of four displays: a tabbed pager, a
 * progress indicator, an inline error layout or a non-cancelable error dialog. setupView wires the
 * pager, tabs, insets and buttons. setupData collects three view-model flows (view state, bottom
 * panel visibility, snackbar messages) only while the view is at least STARTED. setupListeners
 * registers fragment-result callbacks that route retry, refresh, cancel and collection-limit
 * results back into the view model. The Success branch casts the pager adapter created in
 * setupView, so it relies on setupView having run first.
 */
package coin.identifier.features.identification.ui.result

import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import coin.identifier.R
import coin.identifier.features.identification.ui.databinding.FragmentCoinIdentificationResultBinding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import base.BaseFragment
import shared.ScreenContract
import shared.SharedViewModel
import identification.IdentificationRequest
import dialogs.ErrorDialogFragment
import dialogs.ErrorDialogRequest
import insets.InsetsListener
import model.ErrorType
import results.ResultCode
import results.ResultData
import pager.TabTextStrategy
import storage.SharedStore
import app.navigation2.SnackbarUtils
import extensions.listenForResult
import app.navigation2.listenForResultCallback
import extensions.navigateUp
import viewext.applyBottomInsetPadding
import views.getChildRecyclerView
import viewext.setMargins

class CoinIdentificationResultFragment :
    BaseFragment<CoinIdentificationResultViewModel>(R.layout.fragment_coin_identification_result),
    ScreenContract,
    KoinComponent {

    val binding: FragmentCoinIdentificationResultBinding by viewBinding(FragmentCoinIdentificationResultBinding::bind)

    /**
     * The view model is created lazily from the "CoinIdentificationArgs" argument, and
     * requireArguments throws if the fragment has no arguments. API 33 and above use the typed
     * getParcelable, while older versions use the deprecated untyped call. Either way, a missing
     * key passes null as the parameter.
     */
    override val viewModel: CoinIdentificationResultViewModel by viewModel {
        val bundle = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("CoinIdentificationArgs", CoinIdentificationArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("CoinIdentificationArgs")
            }
        )
    }

    override val sharedViewModel: SharedViewModel by viewModel()
    private val sharedStore: SharedStore by inject()


    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // repeatOnLifecycle cancels this collection below STARTED and restarts it on
                    // return, so the current state is applied again each time the screen comes
                    // back.
                    viewModel.viewState.collect { state ->
                        with(binding) {
                            when (state) {
                                is ResultState.Failure.Exception -> {
                                    viewPager.isVisible = false
                                    tabLayout.isVisible = false
                                    progressIndicator.root.isVisible = false
                                    errorLayout.root.isVisible = false
                                    with(parentFragmentManager) {
                                        // Looking up the tag first keeps a re-emitted Exception
                                        // state, for example after collection restarts, from
                                        // stacking a second error dialog. The dialog gets the
                                        // ErrorType name as its message and cannot be cancelled.
                                        if (findFragmentByTag("ErrorDialogFragment") == null) {
                                            ErrorDialogFragment().apply {
                                                arguments = bundleOf(
                                                    "ErrorMessage" to ErrorType.fromThrowable(state.throwable).name,
                                                    "ErrorMessageCancelable" to false
                                                )
                                            }.show(this, "ErrorDialogFragment")
                                        }
                                    }
                                }

                                is ResultState.Failure.Message -> {
                                    viewPager.isVisible = false
                                    tabLayout.isVisible = false
                                    progressIndicator.root.isVisible = false
                                    // Only the inline error layout is shown here, filled with the
                                    // icon, title resource and description from the state's info.
                                    errorLayout.root.isVisible = true
                                    state.info.apply {
                                        errorLayout.errorImage.setImageResource(iconRes)
                                        errorLayout.errorTitle.setText(titleRes)
                                        errorLayout.errorDescription.text = description
                                    }
                                }

                                is ResultState.Loading -> {
                                    // While loading, only the progress indicator is visible.
                                    // Pager, tabs and error layout are hidden.
                                    viewPager.isVisible = false
                                    tabLayout.isVisible = false
                                    progressIndicator.root.isVisible = true
                                    errorLayout.root.isVisible = false
                                }

                                is ResultState.Success -> {
                                    viewPager.isVisible = true
                                    tabLayout.isVisible = true
                                    progressIndicator.root.isVisible = false
                                    errorLayout.root.isVisible = false
                                    // The cast throws if the pager holds any other adapter type. A
                                    // null data list is shown as an empty pager.
                                    val adapter = viewPager.adapter as CoinIdentificationResultAdapter
                                    adapter.items = state.data ?: listOf()
                                }
                            }
                            // Every non-Loading state dismisses a dialog tagged
                            // "AlertMessageDialog" in the parent fragment manager, if one is
                            // present.
                            if (state !is ResultState.Loading) {
                                with(parentFragmentManager) {
                                    (findFragmentByTag("AlertMessageDialog") as? DialogFragment)?.dismiss()
                                }
                            }
                        }
                    }
                }
                launch {
                    viewModel.bottomPanelVisible.collect { visible ->
                        with(binding) {
                            bottomPanel.isVisible = visible
                        }
                    }
                }
                launch {
                    // Null messages are skipped. markShown is called after each snackbar is shown,
                    // and the snackbar is anchored to the bottom panel.
                    viewModel.snackbarEvent.messages.filterNotNull().collect { message ->
                        SnackbarUtils
                            .showSnackbar(this@CoinIdentificationResultFragment, message, binding.bottomPanel)
                            .show()
                        viewModel.snackbarEvent.markShown()
                    }
                }
            }
        }
    }

    override fun onLayoutReady() {}

    /**
     * The source code is ignored, so every back source (action bar, retake button, error retake
     * button) simply navigates up.
     */
    override fun handleBackNavigation(source: Int) {
        navigateUp()
    }

    override fun setupListeners() {
        // A retry result from the error dialog asks the view model to retry.
        listenForResultCallback(ErrorDialogRequest.RETRY) { viewModel.onRetry() }

        listenForResult(viewModel.scrollTrigger.flow()) {
            // refreshResult runs in viewModelScope rather than the view's scope, so it is not
            // cancelled when the view is destroyed.
            viewModel.viewModelScope.launch {
                viewModel.refreshResult()
            }
        }

        // Only the "result_cancel" status navigates back. Any other status is ignored.
        listenForResultCallback(IdentificationRequest.RESULT) { status ->
            if (status == "result_cancel") {
                navigateBack()
            }
        }

        // The result key comes from the view model's provider, and the listener is bound to this
        // fragment's lifecycle. The ResultData sits inside a nested bundle stored under
        // "key_data_bundle", itself read from the outer bundle under the same key.
        val request = viewModel.resultKeyProvider.provide()
        parentFragmentManager.setFragmentResultListener(
            request.key,
            this@CoinIdentificationResultFragment
        ) { _, bundle ->
            val status = bundle.getString("key_status")
            when (status) {
                "result_ok" -> {
                    bundle.getBundle("key_data_bundle")?.let { dataBundle ->
                        @Suppress("DEPRECATION")
                        val data = dataBundle.get("key_data_bundle")
                        // Any value other than ResultData in the inner bundle throws
                        // IllegalAccessException, naming the key and the value.
                        if (data !is ResultData) {
                            throw IllegalAccessException("Wrong data type! ${request.key} $data")
                        }
                        // Only a collection-limit code with flag set reaches the view model. Other
                        // codes, and "result_cancel", do nothing.
                        if (data.code == ResultCode.ADD_COIN_TO_COLLECTION_LIMIT && data.flag) {
                            viewModel.onAddToCollectionLimit()
                        }
                    }
                }

                "result_cancel" -> {}
            }
        }
    }

    override fun setupInitialState() {
        // Called from setupView, so the bottom panel gets its inset padding before the rest of the
        // view is wired.
        binding.bottomPanel.applyBottomInsetPadding()
    }

    override fun setupView() {
        // The bottom panel is padded by the bottom inset; bottomPanelVisible shows or hides it.
        setupInitialState()
        with(binding) {
            // The pager's bottom margin covers only the part of the inset that the bottom panel
            // does not. With an inset of 48 and a panel of 120 the margin is 0, and with an inset
            // of 200 and a panel of 120 it is 80.
            ViewCompat.setOnApplyWindowInsetsListener(root, InsetsListener { _, insetHeight ->
                viewPager.setMargins(
                    bottom = maxOf(0, insetHeight - bottomPanel.height)
                )
            })
            titleBarView.setOnBackClickListener { handleBackNavigation(BackNavigationSource.ACTION_BAR.code) }
            viewPager.apply {
                // Keeps up to five pages on each side of the current one alive, so switching tabs
                // does not recreate their fragments.
                offscreenPageLimit = 5
                getChildRecyclerView().overScrollMode = View.OVER_SCROLL_NEVER

                this.adapter = CoinIdentificationResultAdapter(
                    fragmentManager = childFragmentManager,
                    lifecycle = viewLifecycleOwner.lifecycle,
                    data = (viewModel.viewState.value as? ResultState.Success)?.data ?: listOf(),
                    getter = sharedStore
                )
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Each page change is written to pageIndex, while the starting page below
                        // is read from tabIndex, without animation.
                        viewModel.pageIndex.update { position }
                    }
                })
                val positionStrategy = TabTextStrategy(2)
                TabLayoutMediator(tabLayout, this@apply, positionStrategy).attach()
                setCurrentItem(viewModel.tabIndex.value, false)
            }
            retakeCameraBtn.setOnClickListener { handleBackNavigation(BackNavigationSource.RETAKE_BUTTON.code) }
            addToCollectionBtn.setOnClickListener { navigateToAddToCollection() }
            // The error layout's retake button uses the same back navigation as the other buttons.
            errorLayout.errorRetakeBtn.setOnClickListener {
                handleBackNavigation(BackNavigationSource.ADD_FILE_BUTTON.code)
            }
        }
    }

    companion object

}
