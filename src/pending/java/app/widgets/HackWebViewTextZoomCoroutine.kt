package app.widgets

import android.webkit.WebView
import androidx.lifecycle.withStarted
import app.banner.html.HtmlBannerFragment

// Once started, pins the WebView text zoom to 100% so the system font scale does not apply.
suspend fun HtmlBannerFragment.hackWebViewTextZoom() {
    // Nothing changes when the fragment's view is not a WebView.
    withStarted {
        (view as? WebView)?.settings?.textZoom = 100
    }
}
