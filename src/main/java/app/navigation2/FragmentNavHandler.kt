/*
 * Carries out a navigation command from a fragment. Route commands go through the fragment's
 * NavController. Result commands post a fragment result and then pop. Message commands show a
 * dialog on the parent fragment manager.
 */
package app.navigation2

import android.annotation.SuppressLint
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.dialog.AlertDialogFragment
import app.dialog.ErrorDialogFragment
import app.navigation3.NavigationCommand
import app.requestkey.RequestKeyHolder
import coin.identifier.core.ui.model.ErrorMessageUi

@SuppressLint("RestrictedApi")
fun Fragment.handleNavCommand(command: NavigationCommand.RouteCommand) {
    timber.log.Timber.tag("FragmentNavCommand").i("command: $command")
    when (command) {
        is NavigationCommand.To -> {
            findNavController().navigateToRoute(command)
        }

        NavigationCommand.Back -> findNavController().popBackStack()

        is NavigationCommand.BackTo -> {
            val nav = findNavController()
            // Takes the first back-stack entry whose route matches, then pops to its destination
            // id; popUpInclusive decides whether that entry is removed as well.
            val target = nav.currentBackStack.value.find { it.destination.route == command.route }
            if (target != null) {
                nav.popBackStack(
                    target.destination.id, command.popUpInclusive
                )
            } else {
                // Target route is not in the back stack: fall back to a plain pop
                nav.popBackStack()
            }
        }

        is NavigationCommand.BackWithResult<*> -> {
            // The key's type argument is not known here, so it is cast to Any? to match the
            // untyped result.
            @Suppress("UNCHECKED_CAST")
            sendResult(command.fragmentResultKey as RequestKeyHolder<Any?>, command.result)
            // The result is posted before the pop, while this fragment is still current.
            findNavController().popBackStack()
        }

        is NavigationCommand.BackWithOkResult -> {
            sendOkResult(command.fragmentResultKey)
            findNavController().popBackStack()
        }

        is NavigationCommand.BackToMain -> {
            // Pops back to the graph's first destination and keeps that destination on the stack.
            findNavController().popCurrentDestination()
        }

        is NavigationCommand.ShowAlertMessage -> {
            val dialogFragment = AlertDialogFragment().apply {
                arguments = bundleOf("AlertMessage" to command.message)
            }
            dialogFragment.show(parentFragmentManager, "AlertMessageDialog")
        }

        is NavigationCommand.ShowErrorMessage -> {
            val dialogFragment = ErrorDialogFragment().apply {
                // Only the name of the ErrorMessageUi mapped from the throwable goes into the
                // arguments, and the dialog is marked cancelable.
                arguments = bundleOf(
                    "ErrorMessage" to ErrorMessageUi.fromThrowable(command.throwable).name,
                    "ErrorMessageCancelable" to true
                )
            }
            dialogFragment.show(parentFragmentManager, "ErrorDialogFragment")
        }
    }
}
