/*
 * Builds a ParametersHolder from the vararg arguments, for use in injection calls.
 */
package app.di2

fun parametersOf(vararg parameters: Any): ParametersHolder = ParametersHolder(parameters.M())
