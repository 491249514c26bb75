package app.search.ui

import app.coin.model.Measurement

/** The average price of a found coin: the middle of its known range, or its one known bound. */
val Measurement.value: Double?
    get() = when {
        min != null && max != null -> (min + max) / 2
        else -> min ?: max
    }
