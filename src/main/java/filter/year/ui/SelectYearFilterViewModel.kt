/*
 * A view model that holds the year bounds and the set of validation errors for the year filter.
 * yearState comes from the saved state handle under "YearState" and is seeded with the route's
 * from and to values. Every change to yearState triggers a quiet revalidation. updateChips builds
 * the error set from the previous one, and only adds errors when asked to. The dialog reads
 * chipsFlow for display and calls updateChips(true) before applying.
 */
package filter.year.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import base.BaseViewModel
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import searchroutes.SelectYearFilterDialogRoute as YearFilterArgs
import app.navigation2.asStateFlow

class SelectYearFilterViewModel(
    savedState: SavedStateHandle
) : BaseViewModel() {
    val yearState = savedState.toRoute<YearFilterArgs>().let { args ->
        savedState.asStateFlow(
            viewModelScope,
            "YearState",
            CoinYearFilterUi(
                from = args.from,
                to = args.to
            )
        )
    }
    val yearStateFlow = yearState.asStateFlow()
    val chipsState = MutableStateFlow<CoinYearValidationStateUi>(CoinYearValidationStateUi())
    val chipsFlow = chipsState.asStateFlow()

    init {
        // A StateFlow hands its current value to a new collector, so this also runs once at start.
        // Because withError is false here, errors disappear as soon as the input is fixed, but new
        // ones wait until apply.
        yearState.onEach {
            updateChips(withError = false)
        }.launchIn(viewModelScope)
    }

    // Errors are cleared when resolved but only added when withError is set.
    fun updateChips(withError: Boolean): Boolean {
        val yearFilterUi = yearState.value
        val from = yearFilterUi.from
        // Starting from the previous errors keeps an unresolved error visible during quiet
        // revalidation.
        val set = chipsState.value.errors.toMutableSet()
        val to = yearFilterUi.to
        if (from == null && to != null) {
            if (withError) {
                set.add(YearFilterError.YearFromRequired.INSTANCE)
            }
        } else {
            set.remove(YearFilterError.YearFromRequired.INSTANCE)
        }
        if (to == null && from != null) {
            if (withError) {
                set.add(YearFilterError.YearToRequired.INSTANCE)
            }
        } else {
            set.remove(YearFilterError.YearToRequired.INSTANCE)
        }
        var isFromValid = true
        if (from != null) {
            // The range is inclusive, so 1600 passes and 1599 fails.
            val yearRange = 1600..Calendar.getInstance()[Calendar.YEAR] + 1
            if (yearRange.contains(from).not()) {
                isFromValid = false
            }
        }
        if (isFromValid) {
            set.remove(YearFilterError.WrongYearFrom.INSTANCE)
        } else if (withError) {
            set.add(YearFilterError.WrongYearFrom.INSTANCE)
        }
        var isToValid = true
        if (to != null) {
            val yearRange = 1600..Calendar.getInstance()[Calendar.YEAR] + 1
            if (yearRange.contains(to).not()) {
                isToValid = false
            }
        }
        if (isToValid) {
            set.remove(YearFilterError.WrongYearTo.INSTANCE)
        } else if (withError) {
            set.add(YearFilterError.WrongYearTo.INSTANCE)
        }
        // The order is only compared when both bounds are present and in range. For example, 2000
        // to 1990 is an error, while equal years pass.
        if (isFromValid && isToValid && from != null && to != null && to < from) {
            if (withError) {
                set.add(YearFilterError.WrongYearsInterval.INSTANCE)
            }
        } else {
            set.remove(YearFilterError.WrongYearsInterval.INSTANCE)
        }
        chipsState.value = CoinYearValidationStateUi(set)
        // With withError false, this can be true even when the input is invalid. The init caller
        // ignores it.
        return set.isEmpty()
    }

}
