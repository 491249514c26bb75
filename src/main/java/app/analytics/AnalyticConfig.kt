/*
 * Bundles a set of mandatory Amplitude event names with fixed key strings for Amplitude, AppsFlyer
 * and Qonversion. Equality and hashing look only at the event set, because the keys are the same
 * in every instance.
 */
package app.analytics

class AnalyticConfig(
    val mandatoryAmplitudeEvents: Set<String>
) {

    val amplitudeKey = "YOUR_AMPLITUDE_KEY"

    val appsflyerKey = "YOUR_APPSFLYER_KEY"

    val qonversionProjectKey = "YOUR_QONVERSION_PROJECT_KEY"

    /**
     * Two configs with equal event sets are equal whatever else they hold, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticConfig) return false

        if (mandatoryAmplitudeEvents != other.mandatoryAmplitudeEvents) return false

        return true
    }

    override fun hashCode(): Int {

        // The keys are constant, so their share of the hash is a fixed offset
        var result = mandatoryAmplitudeEvents.hashCode() + 2059585713

        return result
    }

    override fun toString(): String {
        return "AnalyticConfig(" +
                "amplitudeKey=$amplitudeKey, " +
                "appsflyerKey=$appsflyerKey, " +
                "qonversionProjectKey=$qonversionProjectKey, " +
                "mandatoryAmplitudeEvents=$mandatoryAmplitudeEvents" +
                ")"
    }


}
