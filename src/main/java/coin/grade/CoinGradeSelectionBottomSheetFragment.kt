/*
 * A bottom sheet where the user picks a grade level from a list and a grade from a wheel, then
 * sends the result back. The view model owns all state. List taps go through GradeClickHandler,
 * and wheel moves update currentGrade. While the view is STARTED, each new state refills the list,
 * rebuilds the wheel only when the grade list has changed, and relabels the confirm button.
 * Confirm closes the sheet and sends the selected level's code, adding the grade unless the level
 * is UNGRADEABLE.
 */
package coin.grade

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseBottomSheetFragment
import coin.identifier.R
import coin.identifier.features.collections.ui.collection.userdata.grade.CoinGradeLevelUi
import app.navigation2.sendResult
import androidx.navigation.fragment.findNavController
import grade.GradeResult
import app.navigation2.BottomSheetDialogUtils
import app.ui2.lifecycleAdapterDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.collections.ui.databinding.DialogFragmentCoinGradeSelectionBinding
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class CoinGradeSelectionBottomSheetFragment :
    BaseBottomSheetFragment(R.layout.dialog_fragment_coin_grade_selection) {
    val binding by viewBinding(DialogFragmentCoinGradeSelectionBinding::bind)
    private val viewModel by viewModel<GradeSelectionViewModel>()
    private val gradeLevelAdapter by lifecycleAdapterDelegate { CoinGradeLevelAdapter(GradeClickHandler(viewModel)) }

    override fun setupViews() {
        with(binding) {
            optionList.adapter = gradeLevelAdapter

            // Wheel values are indexes into state.grades starting at 0; the maximum is set from
            // the collector once grades are known.
            wheelPicker.minValue = 0
            wheelPicker.setOnValueChangedListener { picker, _, _ ->
                viewModel.mutableState.update {
                    // The picker's index points into the level's grades.
                    it.copy(currentGrade = it.grades[picker.value])
                }
            }

            confirmButton.setOnClickListener {
                findNavController().popBackStack()
                val state = viewModel.state.value
                // requireNotNull throws when no row is selected; if several are selected, the
                // first one wins.
                val gradeLevel = requireNotNull(state.gradeItems.firstOrNull { it.selected }).gradeLevel
                // UNGRADEABLE returns its code alone; other levels append the current grade, e.g. "MS-65".
                sendResult(GradeResult, if (gradeLevel == CoinGradeLevelUi.UNGRADEABLE) gradeLevel.code else "${gradeLevel.code}-${state.currentGrade}")
            }

            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        viewModel.state.collect { state ->
                            gradeLevelAdapter.submitList(state.gradeItems)

                            // Comparing the wheel's first label with the first grade detects a
                            // changed grade list. Resetting the max, adapter and value only in
                            // that case keeps the user's wheel position across other state
                            // updates.
                            if (binding.wheelPicker.adapter?.getItemText(0) != state.grades.firstOrNull()?.toString()) {
                                binding.wheelPicker.setMaxValue(state.grades.lastIndex)
                                binding.wheelPicker.adapter = GradeWheelAdapter(state.grades)
                                if (state.currentGrade != null) {
                                    // Places the wheel on the current grade; indexOf gives -1 if
                                    // that grade is not in the list.
                                    binding.wheelPicker.value = state.grades.indexOf(state.currentGrade)
                                }
                            }

                            // The selected level, which picks the confirm label; this throws if no
                            // row is selected.
                            val lastIndex = requireNotNull(state.gradeItems.firstOrNull { it.selected }?.gradeLevel)

                            binding.confirmButton.text = when (lastIndex) {
                                CoinGradeLevelUi.UNGRADEABLE -> {
                                    getString(lastIndex.nameRes)
                                }
                                else -> {
                                    // For example, a currentGrade of 65 gives the level name
                                    // followed by " - 65".
                                    getString(lastIndex.nameRes) + " - ${state.currentGrade}"
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setupBottomSheet() {
        dialog?.apply {
            BottomSheetDialogUtils.setDefaultBackKeyHandler(this)
            BottomSheetDialogUtils.expandBottomSheet(this)
        }
    }

    class GradeClickHandler(
        private val viewModel: GradeSelectionViewModel,
    ) : ((CoinGradeItemUi) -> Unit) {

        override fun invoke(item: CoinGradeItemUi) {
            // Tapping the already selected row does nothing. Otherwise the state is replaced by
            // buildState, called with the tapped row's index and a null second argument.
            if (!item.selected) {
                viewModel.mutableState.update { state ->
                    viewModel.buildState(state.gradeItems.indexOf(item), null)
                }
            }
        }
    }
}
