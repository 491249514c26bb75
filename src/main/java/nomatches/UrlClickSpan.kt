package nomatches

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import timber.log.Timber

/** A link of the no-matches text: a tap opens it (the text's link writes to support) from the fragment. */
internal class UrlClickSpan(private val url: String, private val fragment: ObjectNoMatchesFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }
}
