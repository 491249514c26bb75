/*
 * A value-compared Command whose only content is the url it carries.
 */
package app.billing.inject

data class InjectDataCommand(override val url: String) : Command
