/*
 * Binds the year filter dialog to its view model while the view lifecycle is at least STARTED.
 * Three collectors run in parallel: year inputs go into the text fields and the clear button,
 * validation errors go into the field and label states, and queued navigation commands go to route
 * handling or activity navigation. repeatOnLifecycle cancels the collectors when the view stops
 * and relaunches them when it starts again.
 */
package filter.year.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.navigation2.ActivityNavigator
import app.navigation3.NavigationCommand
import viewext.moveCursorToEnd
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

suspend fun SelectYearFilterDialog.setupData() = viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

    launch {
        viewModel.yearInputs.collect {
            binding.yearFromInput.apply {
                val fromText = it.from?.toString()
                // The field is rewritten only when its text differs, so the text the user just
                // typed is not replaced and the cursor does not jump.
                if (fromText != text?.toString())  {
                    setText(fromText)
                    moveCursorToEnd()
                }
            }
            binding.yearToInput.apply {
                val toText = it.to?.toString()
                if (toText != text?.toString())  {
                    setText(toText)
                    moveCursorToEnd()
                }
            }
            // The clear button is hidden only when both bounds are null.
            binding.yearClearBtn.visibility = if (it.from == null && it.to == null) View.GONE else View.VISIBLE
        }
    }

    launch {
        viewModel.errors.collect {
            // A single space highlights the field without showing a message.
            binding.yearFromLayout.error = when {
                // A required error wins over the range errors because `when` takes the first
                // matching branch.
                YearFilterError.YearFromRequired in it.errors -> getString(R.string.number_required_error)
                YearFilterError.WrongYearFrom in it.errors || YearFilterError.WrongYearsInterval in it.errors -> " "
                else -> null
            }
            binding.yearToLayout.error = when {
                YearFilterError.YearToRequired in it.errors -> getString(R.string.number_required_error)
                YearFilterError.WrongYearTo in it.errors || YearFilterError.WrongYearsInterval in it.errors -> " "
                else -> null
            }
            // INVISIBLE rather than GONE keeps the label's space reserved, so the layout does not
            // shift when the label appears.
            binding.yearsErrorLabel.visibility =  if (it.errors.any { error -> error is YearFilterError.WrongYearError }) View.VISIBLE else View.INVISIBLE
        }
    }

    launch {
        viewModel.commandQueue.commands.filterNotNull().collect { command ->
            when (command) {
                is NavigationCommand.RouteCommand -> handleCommand(command)
                is NavigationCommand.AppCommand -> ActivityNavigator.navigate(requireActivity(), command)
            }
            // The command is consumed only after it has been dispatched to route or activity
            // navigation.
            viewModel.consumeCommand()
        }
    }
}
