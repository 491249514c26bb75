package base

import app.navigation3.NavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A view model holds one command for its screen until the screen has run it. */
class BaseViewModelTest {

    private class ScreenViewModel : BaseViewModel()

    @Test
    fun aCommandWaitsUntilConsumedAndANewerOneReplacesIt() {
        val viewModel = ScreenViewModel()
        viewModel.navigateToUrl("https://coins.example/terms")
        viewModel.showError(IllegalStateException("offline"))
        val pending = viewModel.commandQueue.commands.value
        assertEquals(NavigationCommand.ShowErrorMessage::class, pending!!::class)
        // Reading does not take it away: a screen whose view comes back still finds it.
        assertEquals(pending, viewModel.commandQueue.commands.value)

        viewModel.consumeCommand()
        assertNull(viewModel.commandQueue.commands.value)

        // A back press asks the view model, which by default leaves the screen.
        viewModel.onStart()
        assertEquals(NavigationCommand.Back, viewModel.commandQueue.commands.value)
    }
}
