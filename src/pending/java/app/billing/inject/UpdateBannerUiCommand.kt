/*
 * A Command whose url defaults to a javascript: URL that invokes updateTextElements().
 */
package app.billing.inject

data class UpdateBannerUiCommand(
    override val url: String = "javascript:updateTextElements();",
) : Command
