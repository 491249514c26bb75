package coin.grade

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseBottomSheetFragment
import app.navigation2.BottomSheetDialogUtils
import app.ui2.lifecycleAdapterDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.collections.ui.databinding.DialogFragmentCoinGradeSelectionBinding
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class CoinGradeSelectionBottomSheetFragment :
    BaseBottomSheetFragment(R.layout.wheel_picker_sheet) {
    val binding by viewBinding(DialogFragmentCoinGradeSelectionBinding::bind)
    private val viewModel by viewModel<GradeSelectionViewModel>()
    private val gradeLevelAdapter by lifecycleAdapterDelegate { CoinGradeLevelAdapter(GradeClickHandler(viewModel)) }

    override fun setupViews() {
        with(binding) {
            optionList.adapter = gradeLevelAdapter

            wheelPicker.minValue = 0
            wheelPicker.setOnValueChangedListener { picker, _, _ ->
                viewModel.mutableState.update {
                    // Stores the picker's index, not a grade value.
                    it.copy(lastInputIndex = picker.value)
                }
            }

            confirmButton.setOnClickListener {
                viewModel.mutableState.update { state ->
                    state.copy(
                        gradeEvents = state.gradeEvents.plus(
                            if (binding.wheelPicker.value == state.currentGrade) {
                                GradeEvent.Next
                            } else {
                                GradeEvent.Result(
                                    grade = binding.wheelPicker.value,
                                )
                            }
                        )
                    )
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops below STARTED and restarts on each start, re-submitting the
                // list and the confirm label.
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        viewModel.state.collect { state ->
                            gradeLevelAdapter.submitList(state.gradeItems)

                            if (binding.wheelPicker.getMaxValue() != state.grades.firstOrNull()?.toString()) {
                                // Picker values run from 0 to lastIndex, so they index into
                                // grades.
                                binding.wheelPicker.setMaxValue(state.grades.lastIndex)
                                binding.wheelPicker.setAdapter(GradeWheelAdapter(state.grades))
                                if (state.currentGrade != null) {
                                    // indexOf returns -1 when currentGrade is not in grades.
                                    binding.wheelPicker.value = state.grades.indexOf(state.currentGrade)
                                }
                            }

                            // Throws unless at least one grade item is selected, so the state must
                            // always keep a selection.
                            val lastIndex = requireNotNull(state.gradeItems.firstOrNull { it.selected }?.gradeLevel)

                            binding.confirmButton.text = when (lastIndex) {
                                CoinGradeLevelUi.UNGRADEABLE -> {
                                    getString(lastIndex.nameRes)
                                }
                                else -> {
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
            // Clicking the already-selected item does nothing. Otherwise the state is rebuilt from
            // the item's index, found through data-class equality.
            if (!item.selected) {
                viewModel.mutableState.update { state ->
                    viewModel.buildState(state.gradeItems.indexOf(item), null)
                }
            }
        }
    }
}
