/*
 * Reads a URL from appUrlsProvider and hands it to navigateToUrl.
 */
package account.settings

internal class OpenUrlHandler(
    private val viewModelRef: AccountSettingsViewModel
) {
    suspend fun run() {
        val url = viewModelRef.appUrlsProvider.provide()
        viewModelRef.navigateToUrl(url)
    }
}
