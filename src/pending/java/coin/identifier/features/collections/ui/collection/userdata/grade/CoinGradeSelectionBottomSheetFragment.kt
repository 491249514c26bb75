/*
 * Shows a grade picker in a bottom sheet, made of a list of grade levels and a number picker, and
 * passes each choice and the submit tap to a view model built from an optional grade string in the
 * arguments. setupViews binds the adapter, sets the picker's minimum before its listener, wires
 * the submit button, and then starts a coroutine on the view's lifecycle scope. That coroutine
 * hands the same adapter and picker to the view model's observeGradeSelection, so the view model
 * works on the widgets that report the user's input.
 */
package coin.identifier.features.collections.ui.collection.userdata.grade

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import autoclear.autoClearedValue
import base.BaseBottomSheetFragment
import coin.identifier.R
import coin.identifier.features.collections.ui.databinding.DialogFragmentCoinGradeSelectionBinding
import gradeselection.CoinGradeSelectionViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewbinding.viewBinding

class CoinGradeSelectionBottomSheetFragment :
    BaseBottomSheetFragment(R.layout.dialog_fragment_coin_grade_selection) {

    /*
     * ========================================================================================
     * Inner Classes
     * ========================================================================================
     */

    companion object {

        /**
         * Key for the grade string in the fragment arguments, read once when the view model is
         * created.
         */
        private const val GRADE_ARG = "GradeArg"
    }

    /*
     * ========================================================================================
     * Properties
     * ========================================================================================
     */

    private val viewModel: CoinGradeSelectionViewModel by viewModel {
        // A missing argument passes null to the view model rather than failing here.
        parametersOf(arguments?.getString(GRADE_ARG))
    }

    /*
     * ========================================================================================
     * Properties
     * ========================================================================================
     */

    private val gradeLevelAdapter by autoClearedValue {
        // Each grade level chosen in the list goes straight to the view model through this method
        // reference.
        CoinGradeLevelAdapter(viewModel::onGradeLevelSelected)
    }

    /**
     * bind calls requireView, which throws when the fragment has no view, so only read this after
     * the view has been created.
     */
    val binding: DialogFragmentCoinGradeSelectionBinding by viewBinding { fragment: CoinGradeSelectionBottomSheetFragment ->
        DialogFragmentCoinGradeSelectionBinding.bind(fragment.requireView())
    }

    /*
     * ========================================================================================
     * Overrides
     * ========================================================================================
     */

    override fun setupViews() {
        with(binding) {
            gradeLevelList.adapter = gradeLevelAdapter
            // With a minimum of 0, the new picker value is also a zero-based index.
            gradeValuePicker.minValue = 0
            // Only the new value is used; the old value and the picker argument are ignored.
            gradeValuePicker.setOnValueChangedListener { _, index, _ ->
                viewModel.gradeSelected(index)
            }

            submitBtn.setOnClickListener {
                viewModel.submit()
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // CREATED keeps observing while the view is stopped, unlike STARTED. It is
                // cancelled only when the view is destroyed.
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.observeGradeSelection(gradeLevelAdapter, gradeValuePicker)
                }
            }
        }
    }
}
