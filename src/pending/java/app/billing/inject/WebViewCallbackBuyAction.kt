/*
 * A DeepLinkAction carrying only a productId string, compared by value.
 */
package app.billing.inject

data class WebViewCallbackBuyAction(val productId: String) : DeepLinkAction
