/*
 * Bottom sheet for entering a from/to year range, kept in sync both ways with the view model's
 * state. Each edit parses a field into an Int or null and swaps it into the state by
 * compare-and-set. A collector on the state flow writes the values back into the fields. Clearing
 * empties both fields, and through the text listeners that nulls both years.
 */
package coin.identifier.features.search.ui.filters.year

import android.content.DialogInterface
import android.os.Build
import android.view.inputmethod.EditorInfo
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import base.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.features.search.ui.databinding.DialogFragmentSelectYearFilterBinding
import viewext.setOnEditorAction
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar
import utils.adjustSoftInput
import yearfilter.YearFilterEvent

class SelectYearFilterBottomSheetDialogFragment : BaseBottomSheetFragment(R.layout.dialog_fragment_select_year_filter) {
    /**
     * The view model receives the YearFilterArgs parcelable, or null if the key is absent. API 33
     * and up use the typed lookup, and older versions use the deprecated one.
     */
    private val viewModel: SelectYearViewModel by viewModel(parameters = {
        val bundle = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("YearFilterArgs", YearFilterArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<YearFilterArgs>("YearFilterArgs")
            },
        )
    })

    private val binding by viewBinding(DialogFragmentSelectYearFilterBinding::bind)

    override fun getTheme(): Int = R.style.ThemeOverlay_CoinID_BottomSheetDialog_CoinYearFilter

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val window = requireDialog().window!!
        adjustSoftInput(window = window)
    }

    override fun setupViews() {
        binding.yearFromInput.addTextChangedListener { input ->
            val yearFrom = input?.toString()?.toIntOrNull()
            val state = viewModel.state
            // Retry until the state is replaced without a concurrent change in between.
            do {
                val current = state.flow.value
            } while (!state.compareAndSet(current, current.copy(yearFrom = yearFrom)))
        }

        binding.yearToInput.addTextChangedListener { input ->
            val yearTo = input?.toString()?.toIntOrNull()
            val state = viewModel.state
            do {
                val current = state.flow.value
            } while (!state.compareAndSet(current, current.copy(yearTo = yearTo)))
        }

        binding.yearToInput.setOnEditorAction(EditorInfo.IME_ACTION_DONE) {
            // The input-complete event carries the current state and is sent only when validate
            // returns true.
            if (viewModel.validate(true)) {
                viewModel.changeEvent(YearFilterEvent.INPUT_COMPLETE, viewModel.state.flow.value)
            }
        }

        binding.yearClearBtn.setOnClickListener {
            binding.yearFromInput.text = null
            binding.yearToInput.text = null
        }

        // Allowed interval: from 1620 up to next year.
        binding.yearsErrorLabel.setText(
            getString(
                R.string.search_filters_year_interval_error_format,
                1620,
                Calendar.getInstance().get(Calendar.YEAR) + 1,
            ),
        )

        // Applying only dismisses, since the typed years already live in the view model state.
        binding.applyFiltersBtn.setOnClickListener {
            dismiss()
        }

        // The collector is tied to the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.flow.collect { state ->
                val yearFrom = state.yearFrom?.toString().orEmpty()
                // The comparison stops setText from re-firing the text listener needlessly. Typing
                // "19" stores 19, and since "19" matches the field, nothing is set. Typing "019"
                // also stores 19, but "19" differs from "019", so the field is rewritten to "19".
                if (binding.yearFromInput.text?.toString().orEmpty() != yearFrom) {
                    binding.yearFromInput.setText(yearFrom)
                }
                val yearTo = state.yearTo?.toString().orEmpty()
                if (binding.yearToInput.text?.toString().orEmpty() != yearTo) {
                    binding.yearToInput.setText(yearTo)
                }
            }
        }
    }

    companion object
}
