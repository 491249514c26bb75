package app.navigation2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.navigation3.NavigationCommand

/** Runs the commands that leave the navigation graph and act on the activity itself. */
object ActivityNavigator {
    fun navigate(activity: Activity, command: NavigationCommand.AppCommand) {
        when (command) {
            // Sends the task to the background instead of finishing it.
            NavigationCommand.HideApp -> activity.moveTaskToBack(true)

            is NavigationCommand.OpenUrl -> {
                // When no app opens url, secondaryUrl is tried instead.
                try {
                    openUrl(activity, command.url.resolve(activity))
                } catch (e: ActivityNotFoundException) {
                    openUrl(activity, command.secondaryUrl?.resolve(activity) ?: throw e)
                }
            }

            is NavigationCommand.ShareText -> activity.startActivity(Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, command.text.resolve(activity).toString()), null))
        }
    }

    private fun openUrl(activity: Activity, url: CharSequence) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
    }
}
