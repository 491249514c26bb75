/*
 * Turns a deep-link URI into a DeepLinkAction by checking substrings of the full URI string in a
 * fixed order, pulling query parameters or the last path segment when an action needs data.
 * Support checks go to DeepLinkUtils. The parser holds no state, so parceling writes one
 * placeholder int, and unparceling reads it back and builds a fresh instance.
 */
package app.deeplink

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.billing.inject.CloseAction
import app.billing.inject.DeepLinkAction
import app.billing.inject.NativeOpenAction
import app.billing.inject.ReviewAction
import app.billing.inject.StatisticAction
import app.billing.inject.WebAction
import app.billing.inject.WebViewCallbackBuyAction
import app.billing.inject.WebViewCallbackOpenExternalUrlAction
import app.callback.DeepLinkUtils

class DeepLinkParser() : DeepLinkHandler, Parcelable {
    override fun isSupported(uri: Uri): Boolean {
        return DeepLinkUtils.isSupported(uri)
    }

    override fun resolve(uri: Uri): DeepLinkAction {
        val uriString = uri.toString()
        // The first match wins, so a URI containing both "statistic" and "purchase" anywhere,
        // query values included, becomes a StatisticAction.
        return when {
            uriString.contains("statistic") -> {
                // Falls back from event_name to amplitude_event_name, then to an empty string; a
                // missing banner_id also becomes empty.
                val eventName = uri.getQueryParameter("event_name")
                    ?: uri.getQueryParameter("amplitude_event_name")
                    ?: ""

                val bannerId = uri.getQueryParameter("banner_id") ?: ""

                StatisticAction(eventName, bannerId)
            }
            uriString.contains("purchase") -> {
                val product = uri.lastPathSegment ?: ""
                WebViewCallbackBuyAction(product)
            }
            uriString.contains("close") -> {
                CloseAction
            }
            uriString.contains("/open/native") -> {
                NativeOpenAction
            }
            uriString.contains("review.io/open") -> {
                ReviewAction
            }
            uriString.contains("/url/open") -> {
                val url = uri.getQueryParameter("path") ?: ""

                // With no non-empty path parameter, for example .../url/open with no query, the
                // whole URI is opened as a WebAction instead.
                if (url.isEmpty()) {
                    WebAction(uri.toString())
                } else WebViewCallbackOpenExternalUrlAction(url)
            }
            else -> {
                WebAction(uriString)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<DeepLinkParser> = object : Parcelable.Creator<DeepLinkParser> {
            override fun createFromParcel(source: Parcel): DeepLinkParser {
                source.readInt()
                return DeepLinkParser()
            }

            override fun newArray(size: Int): Array<DeepLinkParser?> = arrayOfNulls(size)
        }
    }
}
