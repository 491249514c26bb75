/*
 * Screen that shows and edits a user's own details for a coin: name, year, market value with
 * currency, grade, acquire date, notes and photos. Values come in from the view model's flows,
 * which setupData collects while the view is started. Edits go back out as compare-and-set updates
 * to viewModel.state or photosState, made by the text watchers and by the dialog result listeners
 * that setupListeners registers. The binding resolves every required view by id on first use and
 * fails with the missing id's name. The parsed arguments choose the title and button text, and
 * they are also handed to the view model.
 */
package coin.identifier.features.collections.ui.collection.userdata

import adapter.CoinUserPhotoAdapter
import android.content.res.ColorStateList
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import clicks.ActionClickListener
import coin.identifier.R
import coin.identifier.core.ui.view.TitleBarView
import collection.CollectionDialog
import collection.CollectionSelection
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import common.applyFitWindowInsets
import common.asString
import common.displayDateFormat
import common.subscribeOnConfirm
import common.subscribeOnResult
import db.FragmentCoinUserDataBinding
import delegates.fragmentLazy
import dialogs.InfoDialog
import filters.CustomDigitsInputFilter
import form.ConfirmationDialog
import form.CurrencyClickListener
import form.ObverseImageOptions
import form.ReverseImageOptions
import form.UserPhotos
import form.setCurrencyListShown
import form.setValueOrHint
import grade.GradeDialog
import insets.KeyboardAnimationCallback
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.launch
import layouts.ProgressIndicatorBinding
import listeners.AcquireDateClickListener
import listeners.BackClickListener
import listeners.GradeClickListener
import listeners.YearClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import photo.PhotoDialog
import touch.NoteTouchListener
import viewext.applyBottomInsetPadding
import viewext.loadImage
import viewext.setMargins
import viewext.setOnEditorAction
import year.YearDialog

class CoinUserDataFragment : BaseFragment<CoinUserDataViewModel>(R.layout.fragment_coin_user_data) {

    companion object

    /**
     * Reads the CoinUserDataArgs parcelable stored under "CoinUserDataArgs" once, with no lazy
     * synchronization. A missing entry fails in requireNotNull and a parcelable of another type
     * fails the cast, so the fragment cannot run without these arguments.
     */
    private val args: CoinUserDataArgs by lazy(LazyThreadSafetyMode.NONE) {
        val bundle = requireArguments()
        // API 33 added the typed getParcelable overload; older releases only have the deprecated
        // untyped one.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("CoinUserDataArgs", CoinUserDataArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("CoinUserDataArgs")
        }
        requireNotNull(parcelable) as CoinUserDataArgs
    }

    /**
     * Koin builds the view model with args as its parameter, so the view model sees the same Add
     * or EditArgs value that drives setupViews.
     */
    override val viewModel: CoinUserDataViewModel by viewModel {
        parametersOf(args)
    }

    /**
     * Builds the binding by hand from the fragment's root view. Each lookup first stores its id,
     * so a missing view makes the block exit early and the throw below names that id. For example,
     * a missing userGradeLabel yields "Missing required view with ID: " plus its resource name.
     */
    private val binding: FragmentCoinUserDataBinding by viewBinding { fragment: CoinUserDataFragment ->
        val view = fragment.requireView()
        // Id of the view being looked up, reported when it is missing from the layout.
        var id = R.id.actionBtn
        run lookup@{
            val actionBtn = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@lookup
            id = R.id.bottomPanel
            val bottomPanel = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@lookup
            id = R.id.coinImagesBg
            // Some views, such as coinImagesBg and the labels, are only checked for presence and
            // are not kept in the binding.
            ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@lookup
            id = R.id.imageCoinObverse
            val imageCoinObverse = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@lookup
            id = R.id.imageCoinReverse
            val imageCoinReverse = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@lookup
            id = R.id.progressIndicator
            val progressIndicator = ViewBindings.findChildViewById<View>(view, id) ?: return@lookup
            // The progress indicator is an included layout, so it gets its own nested binding.
            val progressIndicatorBinding = ProgressIndicatorBinding.bind(progressIndicator)
            id = R.id.scrollContainer
            val scrollContainer = ViewBindings.findChildViewById<ScrollView>(view, id) ?: return@lookup
            id = R.id.titleBarView
            val titleBarView = ViewBindings.findChildViewById<TitleBarView>(view, id) ?: return@lookup
            id = R.id.userAcquireDateInput
            val userAcquireDateInput = ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userAcquireDateInputLayout
            val userAcquireDateInputLayout =
                ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@lookup
            id = R.id.userAcquireDateLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userCurrencyInput
            val userCurrencyInput = ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userCurrencyInputLayout
            val userCurrencyInputLayout =
                ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@lookup
            id = R.id.userCurrencyLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userGradeInput
            val userGradeInput = ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userGradeInputLayout
            val userGradeInputLayout = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@lookup
            id = R.id.userGradeLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userMarketValueInput
            val userMarketValueInput =
                ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@lookup
            id = R.id.userMarketValueInputLayout
            val userMarketValueInputLayout =
                ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: return@lookup
            id = R.id.userMarketValueLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userNameInput
            val userNameInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@lookup
            id = R.id.userNameInputLayout
            ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: return@lookup
            id = R.id.userNameLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userNoteInput
            val userNoteInput = ViewBindings.findChildViewById<TextInputEditText>(view, id) ?: return@lookup
            id = R.id.userNoteInputLayout
            ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: return@lookup
            id = R.id.userNoteLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userPhotosLabel
            val userPhotosLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userPhotosList
            val userPhotosList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@lookup
            id = R.id.userYearInput
            val userYearInput = ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            id = R.id.userYearInputLayout
            val userYearInputLayout = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@lookup
            id = R.id.userYearLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@lookup
            // The root must be a ConstraintLayout; any other root type fails this cast.
            return@viewBinding FragmentCoinUserDataBinding(
                view as ConstraintLayout,
                actionBtn, bottomPanel, imageCoinObverse, imageCoinReverse, progressIndicatorBinding,
                scrollContainer, titleBarView, userAcquireDateInput, userAcquireDateInputLayout,
                userCurrencyInput, userCurrencyInputLayout, userGradeInput, userGradeInputLayout,
                userMarketValueInput, userMarketValueInputLayout, userNameInput, userNoteInput,
                userPhotosLabel, userPhotosList, userYearInput, userYearInputLayout
            )
        }
        // Reached only when a lookup returned early; id then holds the missing view's id.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    /**
     * The adapter's remove and add callbacks both act on this fragment's view model.
     */
    private val coinUserPhotoAdapter: CoinUserPhotoAdapter by fragmentLazy {
        CoinUserPhotoAdapter(
            removeClick = PhotoRemoveCallback(viewModel),
            addClick = PhotoAddCallback(viewModel)
        )
    }

    override fun setupData() {
        super.setupData()
        // Collection runs only while the view lifecycle is at least STARTED. It is cancelled on
        // stop and restarted on the next start. The four child coroutines collect independently of
        // each other.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Both coin images and the name hint come from the same emission; the hint is
                    // resolved against the root view's context.
                    viewModel.coinImages.collect { state ->
                        binding.imageCoinObverse.loadImage(state.obverseImage, builder = ObverseImageOptions)
                        binding.imageCoinReverse.loadImage(state.reverseImage, builder = ReverseImageOptions)
                        binding.userNameInput.hint = state.nameHint.asString(binding.root.context)
                    }
                }
                launch {
                    viewModel.formFields.collect { state ->
                        // Inputs are only rewritten when their text differs, so typing is not disturbed.
                        if (binding.userNameInput.text?.toString() != state.name) {
                            // The name watcher set up in setupViews also fires on setText and
                            // writes the text back into state, so skipping equal text avoids that
                            // extra round trip.
                            binding.userNameInput.setText(state.name)
                        }
                        // A null year is passed on as null, together with the hint resource.
                        setValueOrHint(
                            binding.userYearInput,
                            state.year?.toString(),
                            R.string.add_coin_info_user_year_hint
                        )
                        if (binding.userMarketValueInput.text?.toString() != state.marketValue) {
                            binding.userMarketValueInput.setText(state.marketValue)
                        }
                        val marketValueLayout = binding.userMarketValueInputLayout
                        // The prefix is the currency symbol; it is only reassigned when the symbol
                        // actually changes.
                        if (marketValueLayout.prefixText?.toString() != state.currency.symbol) {
                            marketValueLayout.prefixText = state.currency.symbol
                        }
                        // Example: an empty market value shows the symbol in text_input, while
                        // "12.50" shows it in text_dark_brown.
                        val prefixColor =
                            if (state.marketValue.isEmpty()) R.color.text_input else R.color.text_dark_brown
                        marketValueLayout.setPrefixTextColor(
                            ColorStateList.valueOf(binding.root.context.getColor(prefixColor))
                        )
                        // Unlike the text inputs, the currency title is set on every emission
                        // without an equality check.
                        binding.userCurrencyInput.setText(state.currency.title)
                        // Every form emission passes false to setCurrencyListShown, so any state
                        // change, such as a currency pick, is followed by this call.
                        setCurrencyListShown(binding, false)
                        setValueOrHint(
                            binding.userGradeInput,
                            state.grade,
                            R.string.add_coin_info_user_grade_hint
                        )
                        // The acquire date is a Calendar formatted through displayDateFormat from
                        // its time; null is passed on with the hint resource.
                        setValueOrHint(
                            binding.userAcquireDateInput,
                            state.acquireDate?.let { day -> displayDateFormat.format(day.time) },
                            R.string.add_coin_info_user_acquire_date_hint
                        )
                        if (binding.userNoteInput.text?.toString() != state.notes) {
                            binding.userNoteInput.setText(state.notes)
                        }
                    }
                }
                launch {
                    viewModel.photos.collect {
                        // The photo list and the label visibility come from one emission, so they
                        // change together.
                        coinUserPhotoAdapter.submitList(it.photos)
                        binding.userPhotosLabel.isVisible = it.showLabel
                    }
                }
                launch {
                    viewModel.isLoading.collect {
                        // Visibility applies to the included layout's root view.
                        binding.progressIndicator.root.isVisible = it
                    }
                }
            }
        }
    }

    override fun onInitialized() {
        applyFitWindowInsets(this)
    }

    override fun setupListeners() {
        // Each dialog result arrives as a bundle with a "key_status" string. On "result_ok" the
        // value sits inside a nested "key_data_bundle" bundle under that same key. A missing
        // nested bundle is ignored, any status other than the two handled is ignored, and a value
        // of the wrong type throws IllegalAccessException. Each listener is bound to this fragment
        // as lifecycle owner.
        parentFragmentManager.setFragmentResultListener(YearDialog.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> bundle.getBundle("key_data_bundle")?.let { bnd ->
                    val yearResult = bnd.get("key_data_bundle")
                    if (yearResult !is Int) {
                        throw IllegalAccessException("Wrong data type! ${YearDialog.key} $yearResult")
                    }
                    // A year of 0 is stored as null, which clears the field, while any other value
                    // such as 1999 is stored as it is. The loop rereads state and retries until
                    // compareAndSet accepts the copy, so concurrent updates to other fields are
                    // not lost.
                    val state = viewModel.state
                    do {
                        val current = state.flow.value
                    } while (!state.compareAndSet(
                            current,
                            current.copy(year = yearResult.takeIf { result -> result != 0 })
                        )
                    )
                }

                "result_cancel" -> Unit
            }
        }

        parentFragmentManager.setFragmentResultListener(GradeDialog.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> bundle.getBundle("key_data_bundle")?.let { bnd ->
                    val grade = bnd.get("key_data_bundle")
                    if (grade !is String) {
                        throw IllegalAccessException("Wrong data type! ${GradeDialog.key} $grade")
                    }
                    val formViewModel = viewModel
                    // The grade string is stored unchanged, using the same read-copy-retry loop as
                    // the year.
                    do {
                        val state = formViewModel.state
                        val current = state.flow.value
                    } while (!state.compareAndSet(current, current.copy(grade = grade)))
                }

                "result_cancel" -> Unit
            }
        }

        // Confirmation from ConfirmationDialog is handed to the view model.
        subscribeOnConfirm(this, ConfirmationDialog) {
            viewModel.onDialogConfirmed()
        }

        parentFragmentManager.setFragmentResultListener(PhotoDialog.key, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> bundle.getBundle("key_data_bundle")?.let { bnd ->
                    val photoPathResult = bnd.get("key_data_bundle")
                    if (photoPathResult !is File) {
                        throw IllegalAccessException("Wrong data type! ${PhotoDialog.key} $photoPathResult")
                    }
                    val formViewModel = viewModel
                    // The path list is rebuilt from the current value on each attempt, so a
                    // retried attempt still appends the new path only once. Example: paths [a, b]
                    // plus a picked file c become [a, b, c].
                    do {
                        val photosState = formViewModel.photosState
                        val current = photosState.flow.value
                        val paths = current.paths.toMutableList()
                        paths.add(photoPathResult.path)
                    } while (!photosState.compareAndSet(current, UserPhotos(paths)))
                }

                "result_cancel" -> Unit
            }
        }

        parentFragmentManager.setFragmentResultListener(CollectionDialog.key, this) { _, bundle ->
            val status = bundle.getString("key_status")
            when (status) {
                "result_ok" -> bundle.getBundle("key_data_bundle")?.let { bnd ->
                    val saveCoinResult = bnd.get("key_data_bundle")
                    if (saveCoinResult !is CollectionSelection) {
                        throw IllegalAccessException("Wrong data type! ${CollectionDialog.key} $saveCoinResult")
                    }
                    val formViewModel = viewModel
                    val collectionLocalId = saveCoinResult.collectionLocalId
                    // This result is only handled for screens opened with CoinUserDataArgs.Add;
                    // with EditArgs the cast throws ClassCastException.
                    val addArgs = formViewModel.args as CoinUserDataArgs.Add
                    val isNewCollection = saveCoinResult.isNewCollection
                    // saveCoin runs in the view model's scope, which is cancelled when the view
                    // model is cleared rather than when this fragment's view is destroyed.
                    formViewModel.viewModelScope.launch {
                        formViewModel.saveCoin(collectionLocalId, isNewCollection, addArgs)
                    }
                }

                "result_cancel" -> Unit
            }
        }

        // Info dialog results are consumed and dropped.
        subscribeOnResult(this, InfoDialog, NoOpStringCallback)
    }

    override fun onStateRestored(position: Int) = Unit

    override fun hideBottomPanel() {
        binding.bottomPanel.applyBottomInsetPadding()
    }

    override fun setupViews() {
        // The bottom panel is padded by the bottom inset.
        hideBottomPanel()
        // The scroll container's bottom margin is the keyboard height minus the bottom panel's
        // height, floored at 0. For example, a keyboard of 900 and a panel of 150 give 750, and a
        // keyboard of 100 gives 0.
        ViewCompat.setWindowInsetsAnimationCallback(
            binding.root,
            KeyboardAnimationCallback { paused: Boolean, keyboardHeight: Int ->
                // Keeps the focused input above the keyboard while it animates.
                binding.scrollContainer.setMargins(
                    bottom = max(0, keyboardHeight - binding.bottomPanel.height)
                )

                // When paused is true, the currently focused view, if any, is scrolled into the
                // scroll container's view. With no focus, nothing is scrolled.
                if (paused) {
                    requireActivity().currentFocus?.also {
                        binding.scrollContainer.scrollToDescendant(it)
                    }
                }
            }
        )

        // Add and EditArgs differ here only in title and button text; the when covers both
        // subtypes.
        when (args) {
            is CoinUserDataArgs.Add -> {
                binding.titleBarView.setTitle(R.string.add_coin_info_title)
                binding.actionBtn.setText(R.string.add_coin_info_action_add)
            }

            is CoinUserDataArgs.EditArgs -> {
                binding.titleBarView.setTitle(R.string.edit_coin_info_title)
                binding.actionBtn.setText(R.string.edit_coin_info_action_save)
            }
        }
        binding.titleBarView.setOnBackClickListener(BackClickListener(this, 5))

        // Null text is stored as an empty string. Each change is written into state through the
        // compareAndSet retry loop.
        binding.userNameInput.doAfterTextChanged { text ->
            val name = text?.toString() ?: ""
            val formViewModel = viewModel
            do {
                val state = formViewModel.state
                val current = state.flow.value
            } while (!state.compareAndSet(current, current.copy(name = name)))
        }
        // Next on the name input runs the YearClickListener set on the year layout below, through
        // performClick.
        binding.userNameInput.setOnEditorAction(EditorInfo.IME_ACTION_NEXT) {
            binding.userYearInputLayout.performClick()
        }

        binding.userYearInputLayout.setOnClickListener(YearClickListener(this, 7))

        // Assigning the array replaces any existing filters, so only CustomDigitsInputFilter
        // applies.
        binding.userMarketValueInput.filters = arrayOf(CustomDigitsInputFilter())
        binding.userMarketValueInput.doAfterTextChanged { text ->
            val marketValue = text?.toString() ?: ""
            val formViewModel = viewModel
            do {
                val state = formViewModel.state
                val current = state.flow.value
            } while (!state.compareAndSet(current, current.copy(marketValue = marketValue)))
        }
        // Next on the market value runs the currency layout's CurrencyClickListener through
        // performClick.
        binding.userMarketValueInput.setOnEditorAction(EditorInfo.IME_ACTION_NEXT) {
            binding.userCurrencyInputLayout.performClick()
        }

        // values() gives every CurrencyUi constant in declaration order, and the currency listener
        // receives them all.
        val masters = CurrencyUi.values()
        binding.userCurrencyInputLayout.setOnClickListener(CurrencyClickListener(binding, masters, this))

        binding.userGradeInputLayout.setOnClickListener(GradeClickListener(this, 7))

        binding.userAcquireDateInputLayout.setOnClickListener(AcquireDateClickListener(this, 8))

        // This is the same adapter instance that setupData submits photo lists to.
        binding.userPhotosList.adapter = coinUserPhotoAdapter

        // Notes follow the same empty-string-for-null rule and retry loop as the name.
        binding.userNoteInput.doAfterTextChanged { text ->
            val notes = text?.toString() ?: ""
            val formViewModel = viewModel
            do {
                val state = formViewModel.state
                val current = state.flow.value
            } while (!state.compareAndSet(current, current.copy(notes = notes)))
        }
        binding.userNoteInput.setOnTouchListener(NoteTouchListener(binding, 1))

        binding.actionBtn.setOnClickListener(ActionClickListener(this, 7))
    }
}
