package app.navigation2

import app.navigation3.UiText

/**
 * Represents a numeric value shown in either the metric or the imperial unit system.
 *
 * For display purpose only.
 *
 * [metric] the [UnitSystem] isMetric
 *
 * [value] the value expressed in metric
 *
 * [metricResId] the resourceId for the value expressed in metric
 *
 * [imperialResId] the resourceId for the value expressed in imperial
 */
class UnitValue<V : Number> internal constructor(
    val metric: Boolean,
    val value: V

) {
    /**
     * Both resource ids start null and must be set for the active unit system before toTextValue
     * is called.
     */
    var metricResId: Int? = null
    var imperialResId: Int? = null

    companion object {
        /**
         * Imperial values are divided by 28.35 before formatting, e.g. 56.7 becomes 2.0.
         */
        fun formatWeight(v: UnitValue<*>): FormattedValue = v.format(if (v.metric) v.value.toDouble() else (v.value.toDouble() / 28.35), format)
        /**
         * Imperial values are divided by 25.4, e.g. 50.8 becomes 2.0.
         */
        fun formatLength(v: UnitValue<*>): FormattedValue = v.format(if (v.metric) v.value.toDouble() else (v.value.toDouble() / 25.4), format)
    }

    fun format(metricValue: Double, format: (Double) -> String): FormattedValue = FormattedValue(metricValue, format(metricValue), metric, metricResId, imperialResId)

    class FormattedValue internal constructor(
        val value: Double,
        val formatted: String,
        val metric: Boolean,
        val metricResId: Int?,
        val imperialResId: Int?
    ) {
        fun toTextValue(): UiText.ResFormatted {
            // Throws IllegalStateException when the resource id for the active unit system was
            // never set.
            return resWithArgs(checkNotNull(if (metric) metricResId else imperialResId), formatted)
        }
    }
}
