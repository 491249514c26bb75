/*
 * A Command wrapping just a url string, with data-class equality and copy.
 */
package app.billing.inject

data class StartAnimationsCommand(override val url: String) : Command
