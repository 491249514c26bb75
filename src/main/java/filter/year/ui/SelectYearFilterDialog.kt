/*
 * A bottom sheet where the user types a starting and an ending year to filter by. Each edit parses
 * the text and writes it into the view model's yearState, which revalidates quietly. The dialog
 * collects chipsFlow and turns on error display for each input from the current error set.
 * Applying, from the button or the Done key on the second input, revalidates with errors shown and
 * only sends the result and dismisses when nothing is wrong.
 */
package filter.year.ui

import android.content.DialogInterface
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import base.BaseBottomSheetFragment
import coin.identifier.app.R
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.DialogFragmentSelectYearFilterBinding
import java.util.Calendar
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.navigation2.hideKeyboard
import app.navigation2.sendResult
import viewext.setOnEditorAction

class SelectYearFilterDialog : BaseBottomSheetFragment(R.layout.dialog_fragment_select_year_filter) {

    private val binding by viewBinding(DialogFragmentSelectYearFilterBinding::bind)
    override fun getTheme(): Int = R.style.AppTheme_BottomSheetDialog
    private val viewModel: SelectYearFilterViewModel by viewModel()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, so the keyboard is hidden through the dialog's own
        // window.
        val window = requireDialog().window!!
        hideKeyboard(window = window)
    }

    override fun setupViews() {
        binding.setListeners()
        // The collection is tied to the view's lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.chipsFlow.collect { state ->
                binding.yearFromInputLayout.isErrorEnabled = state.errors.any {
                    it == YearFilterError.YearFromRequired.INSTANCE || it == YearFilterError.WrongYearFrom.INSTANCE
                }
                // The interval error lights up only this field, so for 2000 to 1990 the "to" input
                // is flagged and the "from" input is not.
                binding.yearToInputLayout.isErrorEnabled = state.errors.any {
                    it == YearFilterError.YearToRequired.INSTANCE ||
                        it == YearFilterError.WrongYearTo.INSTANCE ||
                        it == YearFilterError.WrongYearsInterval.INSTANCE
                }
            }
        }
    }

    private fun DialogFragmentSelectYearFilterBinding.setListeners() {
        yearFromInput.addTextChangedListener { text ->
            viewModel.yearState.update { it.copy(from = text?.toString()?.toIntOrNull()) }
        }
        yearToInput.addTextChangedListener { text ->
            viewModel.yearState.update { it.copy(to = text?.toString()?.toIntOrNull()) }
        }
        yearToInput.setOnEditorAction(EditorInfo.IME_ACTION_DONE) {
            applyFilter()
        }
        clearButton.setOnClickListener {
            // Each reset fires the text listeners, which sets both bounds to null, and the quiet
            // revalidation then drops every error.
            yearFromInput.text = null
            yearToInput.text = null
        }
        yearRangeHint.text =
            getString(R.string.select_name_dialog_message, 1600, Calendar.getInstance()[Calendar.YEAR] + 1)
        applyButton.setOnClickListener {
            applyFilter()
        }
    }

    // Delivers the selected years only when validation passes.
    private fun applyFilter() {
        // Passing true lets new errors be added, and the call returns true only when the error set
        // ends up empty.
        if (viewModel.updateChips(withError = true)) {
            val year = viewModel.yearState.value
            sendResult(SelectYearFilterOption.INSTANCE, year)
            dismiss()
        }
    }

    companion object {
        const val RESULT_KEY = "year_filter_result"
        const val FROM_KEY = "from"
        const val TO_KEY = "to"
    }
}
