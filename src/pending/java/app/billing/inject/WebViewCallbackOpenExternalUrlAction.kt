/*
 * A DeepLinkAction carrying only a url string, with data-class equality.
 */
package app.billing.inject

data class WebViewCallbackOpenExternalUrlAction(val url: String) : DeepLinkAction
