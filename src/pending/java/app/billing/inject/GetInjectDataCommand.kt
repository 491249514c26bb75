/*
 * A Command holding only a url, compared by value as a data class.
 */
package app.billing.inject

data class GetInjectDataCommand(override val url: String) : Command
