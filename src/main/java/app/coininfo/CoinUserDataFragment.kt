/*
 * Screen for entering a user's own details about a coin: name, market value, year, currency,
 * grade, acquire date, note and photos. Typing writes each field into the view model's
 * savedCoinUserData, and picker screens send their answers back as fragment results that
 * setupListeners writes into the same state. observeData collects the view model's flows and
 * writes them back into the views, only calling setText when the shown text differs, so the round
 * trip does not loop. Photo paths live in savedCoinUserPhotos, and the adapter's add and delete
 * callbacks change that list.
 */
package app.coininfo

import android.content.res.ColorStateList
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import coin.identifier.features.collections.ui.R
import coin.identifier.features.collections.ui.collection.userdata.adapter.CoinUserPhotoAdapter
import coin.identifier.features.collections.ui.collection.userdata.grade.CoinGradeLevelUi
import coin.identifier.features.collections.ui.databinding.FragmentCoinUserDataBinding
import app.collection.CoinCollectionSelectionResult
import app.collection.CollectionSelectionResultKey.INSTANCE as CollectionSelectionResult
import app.navigation2.applyForwardTransitions
import app.navigation2.formatDate
import app.navigation2.listenForResultCallback as listenForResult
import app.navigation2.listenForResultAction
import app.navigation2.resolve
import currency.CurrencyResult
import app.ui2.lifecycleAdapterDelegate
import app.requestkey.NavigationRoute
import grade.GradeResult
import app.input.DecimalInputFilter
import app.insets.ImeVisibilityListener
import java.io.File
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.viewModel
import userphoto.RequestKeys.Companion.USER_PHOTO_PATH as PhotoResult
import premium.UnlockGoPremiumDialogResult
import collectionroutes.CaptureUserPhotoRoute as AddPhotoRoute
import viewext.applyBottomInsetPadding
import viewext.bindText
import viewext.loadImage
import viewext.setOnEditorAction
import app.yearselection.YearSelectionResult
import androidx.lifecycle.viewModelScope

/**
 * Binds the coin user data layout to CoinUserDataViewModel, which holds all the edited state, so
 * the fields themselves keep nothing of their own.
 */
class CoinUserDataFragment : BaseFragment<CoinUserDataViewModel>(R.layout.fragment_coin_user_data) {

    /**
     * The view model is obtained through Koin.
     */
    override val viewModel by viewModel<CoinUserDataViewModel>()

    private val binding by viewBinding(BindingInflater)
    /**
     * The photo adapter gets the fragment's lifecycleScope and two callback objects that hand add
     * and delete clicks straight to the view model.
     */
    private val coinUserPhotoAdapter by lifecycleAdapterDelegate {
        CoinUserPhotoAdapter(
            lifecycleScope,
            onAddPhotoClick = AddPhotoAction(viewModel),
            onDeletePhotoClick = DeletePhotoAction(viewModel),
        )
    }

    override fun initViews() {
        binding.bottomPanel.applyBottomInsetPadding()
    }

    override fun setupComponents() {
        applyForwardTransitions()
    }

    override fun navigateTo(route: NavigationRoute) {}

    override fun loadViews() {
        // initViews runs first, so the bottom panel gets its inset padding before listeners are
        // attached.
        initViews()
        with(binding) {
            // The window insets listener on the root is wrapped in ImeVisibilityListener, with an
            // ImeScrollHandler that receives both the binding and this fragment.
            ViewCompat.setOnApplyWindowInsetsListener(root, ImeVisibilityListener(ImeScrollHandler(binding, this@CoinUserDataFragment)))

            // The launch mode only changes the title and the save button label: ADD shows the
            // create texts, EDIT the edit texts.
            when (viewModel.arguments.mode) {
                CoinUserDataMode.ADD -> {
                    titleBar.setTitle(R.string.title_add_collection)
                    saveButton.setText(R.string.button_create_coin)
                }
                CoinUserDataMode.EDIT -> {
                    titleBar.setTitle(R.string.title_edit_collection)
                    saveButton.setText(R.string.edit_coin)
                }
            }
            titleBar.setOnBackClickListener { close() }
            // Every keystroke copies the whole name into the saved state; the collector in
            // observeData then finds equal text and skips setText, which keeps the cursor in
            // place.
            userNameInput.doAfterTextChanged {
                // aus TextInput greifen
                val name = it?.toString().orEmpty()
                viewModel.savedCoinUserData.update { state -> state.copy(name = name) }
            }
            // The keyboard's Next action moves focus from the name to the market value, and on the
            // market value it only clears focus.
            userNameInput.setOnEditorAction(EditorInfo.IME_ACTION_NEXT) { userMarketValueInput.requestFocus() }
            yearCard.setOnClickListener { viewModel.onYearClicked() }
            // Assigning the filters array replaces any input filters set in the layout, leaving
            // only DecimalInputFilter.
            userMarketValueInput.filters = arrayOf(DecimalInputFilter())
            userMarketValueInput.doAfterTextChanged {
                // aus TextInput greifen
                val value = it?.toString().orEmpty()
                viewModel.savedCoinUserData.update { state -> state.copy(marketValue = value) }
            }
            userMarketValueInput.setOnEditorAction(EditorInfo.IME_ACTION_NEXT) { userMarketValueInput.clearFocus() }

            // The year, currency, grade and acquire date pickers are opened from these cards;
            // their answers arrive through the listeners in setupListeners.
            descriptionCard.setOnClickListener { viewModel.onCurrencyClicked() }
            footerText.setOnClickListener { viewModel.onGradeClicked() }
            nameCard.setOnClickListener(AcquireDateClick(this@CoinUserDataFragment))
            tagList.adapter = coinUserPhotoAdapter

            userNoteInput.doAfterTextChanged { text ->
                val notes = text?.toString().orEmpty()
                viewModel.savedCoinUserData.update { state -> state.copy(note = notes) }
            }
            userNoteInput.setOnTouchListener(PreDrawCheck(binding))
            // Saving is left entirely to the view model, which reads the state these listeners
            // have filled.
            saveButton.setOnClickListener { viewModel.onSaveClicked() }
        }
    }

    override fun setupListeners() {
        // Each result carries a status and, on success, its value in a nested bundle under "key_data_bundle"
        val yearResult = YearSelectionResult
        // Registering with this fragment as the lifecycle owner means results are delivered only
        // while it is at least started. A status other than result_ok or result_cancel, or a
        // missing inner bundle, is ignored. A value of the wrong type throws and crashes the app.
        parentFragmentManager.setFragmentResultListener(yearResult.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val data = bundle.getBundle("key_data_bundle")
                    if (data != null) {
                        val value = data.get("key_data_bundle")
                        if (value !is Int) {
                            throw IllegalAccessException("Wrong data type! ${yearResult.key} $value")
                        }
                        // A year of 0 is stored as null, so the year field falls back to its
                        // default text; 1999 is stored as 1999.
                        viewModel.savedCoinUserData.update { state -> state.copy(year = value.takeIf { it != 0 }) }
                    }
                }
                "result_cancel" -> Unit
            }
        }
        val currencyResult = CurrencyResult
        parentFragmentManager.setFragmentResultListener(currencyResult.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val data = bundle.getBundle("key_data_bundle")
                    if (data != null) {
                        val value = data.get("key_data_bundle")
                        if (value !is String) {
                            throw IllegalAccessException("Wrong data type! ${currencyResult.key} $value")
                        }
                        viewModel.savedCoinUserData.update { state -> state.copy(currencyCode = value) }
                    }
                }
                "result_cancel" -> Unit
            }
        }
        val gradeResult = GradeResult
        parentFragmentManager.setFragmentResultListener(gradeResult.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val data = bundle.getBundle("key_data_bundle")
                    if (data != null) {
                        val value = data.get("key_data_bundle")
                        if (value !is String) {
                            throw IllegalAccessException("Wrong data type! ${gradeResult.key} $value")
                        }
                        viewModel.savedCoinUserData.update { state -> state.copy(grade = value) }
                    }
                }
                "result_cancel" -> Unit
            }
        }
        // Any result on this key closes the screen straight away.
        listenForResultAction(CoinUserDataModeResult) { close() }
        val photoResult = PhotoResult
        // A captured photo comes back as a File, and only its path is appended to the saved
        // photos.
        parentFragmentManager.setFragmentResultListener(photoResult.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val data = bundle.getBundle("key_data_bundle")
                    if (data != null) {
                        val value = data.get("key_data_bundle")
                        if (value !is File) {
                            throw IllegalAccessException("Wrong data type! ${photoResult.key} $value")
                        }
                        // The list is copied before the append, so the previous state value is not
                        // changed in place.
                        viewModel.savedCoinUserPhotos.update { state ->
                            CoinUserPhotosState(photos = state.photos.toMutableList().apply { add(value.path) })
                        }
                    }
                }
                "result_cancel" -> Unit
            }
        }
        val collectionResult = CollectionSelectionResult
        parentFragmentManager.setFragmentResultListener(collectionResult.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    val data = bundle.getBundle("key_data_bundle")
                    if (data != null) {
                        val value = data.get("key_data_bundle")
                        if (value !is CoinCollectionSelectionResult) {
                            throw IllegalAccessException("Wrong data type! ${collectionResult.key} $value")
                        }
                        // Runs in the view model's scope, so adding the coin to the chosen
                        // collection (new or existing, per isNew) is not cancelled with this
                        // fragment's view.
                        viewModel.viewModelScope.launch { viewModel.addCoinToCollection(value.collectionId, value.isNew) }
                    }
                }
                "result_cancel" -> Unit
            }
        }
        listenForResult(UnlockGoPremiumDialogResult) { }
    }

    override fun observeData() {
        super.observeData()
        // Each collector is a separate child coroutine, so one slow flow cannot hold up the
        // others. repeatOnLifecycle cancels all four when the view stops and restarts them on
        // start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Hauptgedöns
                launch {
                    viewModel.coinUserData
                        .collect { data ->
                            binding.imageCoinObverse.loadImage(data.obverse) { }
                            binding.imageCoinReverse.loadImage(data.reverse) { }
                            // The coin's own name becomes the hint, so it shows in the name field
                            // while the user has typed nothing.
                            binding.userNameInput.hint = data.coinName.resolve(binding.root.context)
                        }
                }
                // savedData
                launch {
                    viewModel.savedCoinUserDataFlow
                        .collect { user ->
                            if (binding.userNameInput.text?.toString() != user.name) {
                                binding.userNameInput.setText(user.name)
                            }
                            binding.userYearInput.setTextIfChanged(user.year?.toString(), R.string.user_collection_year_default)

                            if (binding.userMarketValueInput.text?.toString() != user.marketValue) {
                                binding.userMarketValueInput.setText(user.marketValue)
                            }
                            // An empty market value shows the prefix in the hint color, while a
                            // value such as "12.5" shows it in the reference color.
                            val prefixTextColor = when {
                                user.marketValue.isEmpty() -> R.color.color_label_hint
                                else -> R.color.color_label_reference
                            }
                            binding.nameLayout.setPrefixTextColor(
                                ColorStateList.valueOf(binding.root.context.getColor(prefixTextColor))
                            )
                            binding.descriptionLabel.text = user.currencyCode
                            // The ungradeable code is shown as its localized name; any other grade
                            // code is shown as stored.
                            binding.userGradeInput.setTextIfChanged(
                                text = when (user.grade) {
                                    CoinGradeLevelUi.UNGRADEABLE.code -> binding.root.context.getString(CoinGradeLevelUi.UNGRADEABLE.nameRes)
                                    else -> user.grade
                                },
                                defaultText = R.string.coin_not_set_yet,
                            )
                            // The acquire date is formatted from its time value with the year
                            // always shown; a null date passes null.
                            binding.userAcquireDateInput.setTextIfChanged(
                                text = user.acquireDate
                                    ?.time
                                    ?.let { formatDate(date = it, context = binding.root.context, alwaysShowYear = true) },
                                defaultText = R.string.user_collection_acquire_date_default
                            )
                            if (binding.userNoteInput.text?.toString() != user.note) {
                                binding.userNoteInput.setText(user.note)
                            }
                        }
                }
                launch {
                    // The adapter gets the display list of photos, and the label is bound to the
                    // view model's photo count text.
                    viewModel.coinUserPhotos
                        .collect { photos ->
                            coinUserPhotoAdapter.submit(photos.photos)
                            binding.userPhotosLabel.bindText(photos.photosText)
                        }
                }

                launch {
                    // The footer card is visible exactly while submittingFlow is true.
                    viewModel.submittingFlow.collect {
                        binding.footerCard.root.isVisible = it
                    }
                }
            }
        }
    }

    /** Leaves the screen at once (the back arrow, and the discard dialog's answer). */
    private fun close() = navigateBack()

    /**
     * Deletes a photo by looking up the clicked item's position in the display list
     * coinUserPhotos. It then uses that same position in the path list savedCoinUserPhotos, so
     * both lists must keep the same order and length.
     */
    private class DeletePhotoAction(
        private val receiver: CoinUserDataViewModel,
    ) : (CoinUserPhotoEvent.PhotoEvent) -> Unit {
        override fun invoke(item: CoinUserPhotoEvent.PhotoEvent) {
            with(receiver) {
                val index = coinUserPhotos.value.photos.indexOf(item)
                // An item that is not found gives index -1 and nothing happens.
                if (index >= 0) {
                    val file = File(savedCoinUserPhotos.value.photos[index])

                    // The file is deleted from disk first and the result is only logged. The path
                    // is removed from the state even when the delete fails.
                    Timber.d("onDeletePhotoClicked: file=$file success=${file.delete()}")
                    savedCoinUserPhotos.update { state ->
                        CoinUserPhotosState(photos = state.photos.toMutableList().apply { removeAt(index) })
                    }
                }
            }
        }
    }

    /**
     * Sends the view model to the photo capture route; the captured file comes back through the
     * photo result listener.
     */
    private class AddPhotoAction(
        private val receiver: CoinUserDataViewModel,
    ) : () -> Unit {
        override fun invoke() {
            receiver.navigate(AddPhotoRoute)
        }
    }

    /**
     * Binds to the fragment's already inflated view instead of inflating a new one. requireView
     * throws if the binding is used before the view exists or after it is destroyed.
     */
    private object BindingInflater : (Fragment) -> FragmentCoinUserDataBinding {
        override fun invoke(fragment: Fragment): FragmentCoinUserDataBinding = with(fragment.requireView()) {
            FragmentCoinUserDataBinding.bind(this)
        }
    }
}
