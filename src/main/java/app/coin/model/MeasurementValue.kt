package app.coin.model

/** One figure for a range: the middle of min and max, the one that is set, or null when neither is. */
val Measurement.value: Double?
    get() = listOfNotNull(min, max).takeIf { it.isNotEmpty() }?.average()
