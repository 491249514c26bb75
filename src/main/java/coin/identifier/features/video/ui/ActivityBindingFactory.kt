/*
 * Builds the video screen's view binding by taking the single child of the activity's content
 * frame as the root, then finding the close button, text view and YouTube player view beneath it.
 * Each lookup runs only if the one before it succeeded. The id variable tracks the current lookup,
 * so a failure names the missing view's resource.
 */
package coin.identifier.features.video.ui

import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout

import coin.identifier.features.video.ui.databinding.ActivityVideoBinding

import com.google.android.material.button.MaterialButton
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

public class ActivityBindingFactory : (ComponentActivity) -> ActivityVideoBinding {

    override fun invoke(activity: ComponentActivity): ActivityVideoBinding {
        val contentView = activity.findViewById<ViewGroup?>(android.R.id.content)
            ?: error("Activity has no content view")

        // The content frame must hold exactly one child, and the zero and several cases get
        // separate messages so the failure says which one happened.
        if (contentView.childCount == 0)
            error("Content view has no children. Provide a root view explicitly")

        if (contentView.childCount != 1)
            error("More than one child view found in the Activity content view")

        val root = contentView.getChildAt(0)
        // Remembers the id of the view being looked up, for the error message
        var id = 2131296456
        val closeBtn = androidx.viewbinding.ViewBindings.findChildViewById<MaterialButton>(root, 2131296456) as MaterialButton?
        if (closeBtn != null) {
            id = 2131296925
            val textView = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(root, 2131296925) as TextView?
            if (textView != null) {
                id = 2131297404
                val youtubePlayerView = androidx.viewbinding.ViewBindings.findChildViewById<YouTubePlayerView>(root, 2131297404) as YouTubePlayerView?
                if (youtubePlayerView != null) {
                    // This is reached only when all three views were found, and the cast throws
                    // ClassCastException if the layout's root is not a ConstraintLayout.
                    return ActivityVideoBinding(root as ConstraintLayout, closeBtn, textView, youtubePlayerView)
                }
            }
        }
        // id still holds the lookup that returned null, so the message names the first view that
        // was missing rather than the last one tried.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
