/*
 * A Command data class with a single url property and nothing else.
 */
package app.billing.inject

data class LoadUrlCommand(override val url: String) : Command
