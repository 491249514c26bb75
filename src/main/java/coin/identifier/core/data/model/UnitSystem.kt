package coin.identifier.core.data.model

/**
 * The measurement units; stored by entry name. IMPERIAL_US is the US variant of imperial.
 */
enum class UnitSystem {
    METRIC,
    IMPERIAL,
    IMPERIAL_US;

    fun isMetric(): Boolean = this == METRIC
}
